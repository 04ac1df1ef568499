/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): a video
 * page to share. */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
