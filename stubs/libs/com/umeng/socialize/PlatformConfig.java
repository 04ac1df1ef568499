/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): the app
 * ids per platform. A platform counts as set up when it was given a non-empty id and key:
 * setWeixin covers WEIXIN and WEIXIN_CIRCLE, setQQZone covers QQ. UMShareAPI and ShareAction
 * refuse platforms that are not set up. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class PlatformConfig {

    private static String weixinId;
    private static String weixinKey;
    private static String qqId;
    private static String qqKey;

    private PlatformConfig() {
    }

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    /** Authority of the FileProvider QQ reads shared files through; no file is shared here. */
    public static void setQQFileProvider(String authority) {
    }

    static boolean isSetUp(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return notEmpty(weixinId) && notEmpty(weixinKey);
            case QQ:
                return notEmpty(qqId) && notEmpty(qqKey);
            default:
                return false;
        }
    }

    /** The app id the platform was set up with, or null. */
    static String appId(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return weixinId;
            case QQ:
                return qqId;
            default:
                return null;
        }
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
