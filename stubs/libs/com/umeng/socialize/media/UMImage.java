/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): a share
 * thumbnail, from an image URL or from a drawable/mipmap resource of the app. */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? "UMImage{url=" + url + "}" : "UMImage{res=0x" + Integer.toHexString(resId) + "}";
    }
}
