/*
 * The host's part, not the app's: on a phone the providers that the manifest declares are created before
 * Application.onCreate (utilcode's provider hands utilcode the Application that way). Robolectric creates
 * them only when something first asks for them, so this shadow asks for each one when the Application's
 * onCreate begins. A phone's shared storage is mounted, too; Robolectric's starts unmounted, which would send
 * the app's files (FilePath) to the machine's own /system folder.
 */
package standin.host;

import android.app.Application;
import android.content.ContentProviderClient;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Application.class)
public class ShadowStartedApplication extends ShadowApplication {
    @RealObject
    private Application realApplication;

    @Implementation
    protected void onCreate() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            PackageInfo info = realApplication.getPackageManager()
                    .getPackageInfo(realApplication.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                ContentProviderClient client = realApplication.getContentResolver()
                        .acquireContentProviderClient(provider.authority);
                if (client != null) {
                    client.close();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
