/* Stand-in for the StarrySky music player (not served by any registry): the connection to the
 * music service. Only the connect callback that the app hands to StarrySky.init is here. */
package com.lzx.starrysky.common;

public interface IMediaConnection {

    /** Told once the music service is connected. */
    interface OnConnectListener {
        void onConnected();
    }
}
