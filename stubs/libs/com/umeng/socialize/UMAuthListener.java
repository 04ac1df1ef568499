/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): what a
 * sign-in (getPlatformInfo) or sign-out (deleteOauth) reports. action: 0 authorize, 1 delete,
 * 2 get profile. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
