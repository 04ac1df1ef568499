/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): the
 * platforms the app shares to and signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
