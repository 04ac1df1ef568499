// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.IPlayerManager): the media engine the manager drives.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;

/**
 * A media engine. The stand-in engines render nothing: they keep the play clock (position,
 * duration, playing) and report prepared, completion and errors on the main thread.
 */
public interface IPlayerManager {

    /** Engine events, delivered on the main thread. */
    interface Callback {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);
    }

    /** Opens {@code source}; {@link Callback#onPrepared()} or {@link Callback#onError} follows. */
    void initVideoPlayer(Context context, String source, boolean looping, Callback callback);

    void start();

    void pause();

    void release();

    boolean isPlaying();

    /** Moves the clock to the end, as if the media had played out. */
    void playToEnd();
}
