/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): one share
 * to a platform. share() reports to the UMShareListener on the main thread, after it returns:
 * onStart, then onResult when the platform is set up in PlatformConfig and there is something
 * to share; otherwise onError with the reason. No other app is opened. */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final BaseMediaObject content = media;
        final UMShareListener callback = listener;
        Log.d("ShareAction", "share to " + target + ": " + content);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                callback.onStart(target);
                if (target == null || !PlatformConfig.isSetUp(target)) {
                    callback.onError(target, new IllegalStateException(
                            "平台未配置 (platform not set up): " + target + " has no app id/key in PlatformConfig"));
                } else if (content == null) {
                    callback.onError(target, new IllegalArgumentException("分享内容为空 (nothing to share)"));
                } else {
                    callback.onResult(target);
                }
            }
        });
    }
}
