// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.listener.VideoAllCallBack): the player's callbacks.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Callbacks of a stand-in player view. Every one gets the URL, then the title and the player view
 * (objects[0] is the title String, objects[1] the view).
 */
public interface VideoAllCallBack {

    /** startPlayLogic began preparing. */
    void onStartPrepared(String url, Object... objects);

    /** The media is prepared and plays. */
    void onPrepared(String url, Object... objects);

    /** The start button started (or restarted) playback. */
    void onClickStartIcon(String url, Object... objects);

    /** The start button paused playback. */
    void onClickStop(String url, Object... objects);

    /** The start button resumed playback. */
    void onClickResume(String url, Object... objects);

    /** The media played to its end. */
    void onAutoComplete(String url, Object... objects);

    /** The player was released (another video took over, or all videos were released). */
    void onComplete(String url, Object... objects);

    /** The media could not be played. */
    void onPlayError(String url, Object... objects);

    /** The player went fullscreen; objects[1] is the fullscreen player. */
    void onEnterFullscreen(String url, Object... objects);

    /** The player left fullscreen; objects[1] is the small player. */
    void onQuitFullscreen(String url, Object... objects);

    /** The video area was tapped. */
    void onClickBlank(String url, Object... objects);

    /** The video area of a fullscreen player was tapped. */
    void onClickBlankFullscreen(String url, Object... objects);
}
