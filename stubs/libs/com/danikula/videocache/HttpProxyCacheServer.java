/* Stand-in for AndroidVideoCache (not served by any registry): a plain stand-in of the local
 * video cache proxy. The app only constructs it (BaseApp.getProxy); no proxy is started. */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
        if (context == null) {
            throw new NullPointerException("context");
        }
    }
}
