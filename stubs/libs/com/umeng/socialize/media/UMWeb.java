/* Stand-in for the Umeng share / third-party sign-in SDK (not served by any registry): a web
 * link to share. */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
