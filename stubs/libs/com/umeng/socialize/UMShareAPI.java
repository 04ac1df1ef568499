/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): the
 * third-party sign-in. No other app is involved; the stand-in reports to the listener what the
 * real service reports, on the main thread and after the call returns:
 * - getPlatformInfo: onStart, then onComplete(platform, 2, data) with the keys uid, openid,
 *   name, iconurl, gender (a stable made-up user per platform and app id);
 * - deleteOauth: onStart, then onComplete(platform, 1, empty map);
 * - a platform PlatformConfig has no id/key for: onStart, then onError with an exception
 *   saying it is not set up. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    private static final String TAG = "UMShareAPI";
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new UMShareAPI(app);
        }
        return instance;
    }

    /** Signs in with the platform and reports the user's profile. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        report(platform, ACTION_GET_PROFILE, listener, new Result() {
            @Override
            public Map<String, String> data() {
                return profile(platform);
            }
        });
    }

    /** Forgets the platform's sign-in. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        report(platform, ACTION_DELETE, listener, new Result() {
            @Override
            public Map<String, String> data() {
                return new HashMap<>();
            }
        });
    }

    /** The stand-in opens no other app, so no result is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + "/" + resultCode + ": nothing pending");
    }

    private interface Result {
        Map<String, String> data();
    }

    private void report(final SHARE_MEDIA platform, final int action, final UMAuthListener listener,
                        final Result result) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (platform == null || !PlatformConfig.isSetUp(platform)) {
                    listener.onError(platform, action, new IllegalStateException(
                            "平台未配置 (platform not set up): " + platform
                                    + " has no app id/key in PlatformConfig"));
                } else {
                    listener.onComplete(platform, action, result.data());
                }
            }
        });
    }

    /** A stable made-up user: the same platform and app id always give the same ids. */
    private Map<String, String> profile(SHARE_MEDIA platform) {
        String seed = platform.name() + ":" + PlatformConfig.appId(platform) + ":" + appContext.getPackageName();
        String id = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").toUpperCase();
        String label = platform == SHARE_MEDIA.QQ ? "QQ" : "微信";
        Map<String, String> data = new HashMap<>();
        data.put("uid", id);
        data.put("openid", id);
        data.put("name", label + "用户" + id.substring(0, 6));
        data.put("iconurl", "http://avatar.example/" + platform.name().toLowerCase() + "/" + id + ".png");
        data.put("gender", "男");
        return data;
    }
}
