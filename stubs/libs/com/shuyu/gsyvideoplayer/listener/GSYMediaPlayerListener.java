// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener): what the manager tells
// the player view that owns the media.
package com.shuyu.gsyvideoplayer.listener;

/** Events the shared {@code GSYVideoManager} sends to the view that currently owns the media. */
public interface GSYMediaPlayerListener {

    /** The media is prepared. */
    void onPrepared();

    /** The media played to its end. */
    void onAutoCompletion();

    /** The media was released; the view goes back to its normal state. */
    void onCompletion();

    /** The media failed. */
    void onError(int what, int extra);

    /** The media was started or paused through the manager. */
    void onPlaybackStateChanged(boolean playing);

    void onVideoPause();

    void onVideoResume();
}
