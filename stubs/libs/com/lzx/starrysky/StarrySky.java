/* Stand-in for the StarrySky music player (not served by any registry): a plain stand-in of the
 * player service. init(...) "binds" the service and reports it connected on the main thread, as
 * the real service connection does once bound; it plays nothing. */
package com.lzx.starrysky;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lzx.starrysky.common.IMediaConnection;

public class StarrySky {

    private StarrySky() {
    }

    /**
     * Starts the (stand-in) music service for the application. config may be null for the
     * defaults. The listener, if any, gets onConnected() on the main thread.
     */
    public static void init(Application application, StarrySkyConfig config,
                            final IMediaConnection.OnConnectListener listener) {
        if (application == null) {
            throw new IllegalArgumentException("StarrySky.init: application is null");
        }
        Log.d("StarrySky", "music service connecting for " + application.getPackageName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("StarrySky", "music service connected");
                if (listener != null) {
                    listener.onConnected();
                }
            }
        });
    }
}
