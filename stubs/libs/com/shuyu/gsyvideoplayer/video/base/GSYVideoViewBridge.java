// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge): the media controls a
// player view hands out.
package com.shuyu.gsyvideoplayer.video.base;

/** The shared media behind the player views, as {@code getGSYVideoManager()} returns it. */
public interface GSYVideoViewBridge {

    /** Starts or resumes the prepared media (nothing happens when none is prepared). */
    void start();

    /** Pauses the media. */
    void pause();

    /** Releases the media; the view that owned it goes back to its normal state. */
    void releaseMediaPlayer();
}
