// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager): the one shared media behind all player
// views, written for this project.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ICacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;

/**
 * One media at a time, as in the library: the player view that starts playing becomes the
 * listener, and the view that owned the media before is told {@code onCompletion} (it goes back to
 * its normal state). The engine comes from {@link PlayerFactory}, the source from
 * {@link CacheFactory}. Everything runs on the main thread.
 */
public class GSYVideoManager implements GSYVideoViewBridge {

    /** Id of the fullscreen player added to the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    private static GSYVideoManager sInstance;

    private GSYMediaPlayerListener listener;
    private IPlayerManager player;
    private ICacheManager cacheManager;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    // ------------------------------------------------------------------ static controls

    /** Releases the media; the view that owned it goes back to its normal state. */
    public static void releaseAllVideos() {
        instance().releaseMediaPlayer();
    }

    /** Resumes the paused media of the current view. */
    public static void onResume() {
        GSYMediaPlayerListener current = instance().listener;
        if (current != null) {
            current.onVideoResume();
        }
    }

    /**
     * Leaves fullscreen if the activity of {@code context} shows a fullscreen player.
     *
     * @return true if a fullscreen player was closed (so a back press is used up)
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = scanForActivity(context);
        if (activity == null) {
            return false;
        }
        View full = activity.findViewById(FULLSCREEN_ID);
        if (full instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) full).clearFullscreenLayout();
            return true;
        }
        return false;
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    // ------------------------------------------------------------------ settings

    /** The stand-in engines play no sound, so there is nothing to mute. */
    public void setNeedMute(boolean needMute) {
    }

    // ------------------------------------------------------------------ owner of the media

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    /** Hands the media to another view without telling the old one (fullscreen swaps). */
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Opens {@code url} for {@code owner}: the previous owner is released first. Prepared (or an
     * error) is reported to the owner on the main thread.
     */
    public void prepare(Context context, GSYMediaPlayerListener owner, String url, boolean looping,
                        boolean cacheWithPlay, File cachePath) {
        if (listener != null && listener != owner) {
            GSYMediaPlayerListener old = listener;
            listener = null;
            old.onCompletion();
        }
        releasePlayerOnly();
        listener = owner;
        cacheManager = CacheFactory.getCacheManager();
        String source = cacheManager.doCacheLogic(context, url, cacheWithPlay, cachePath);
        final IPlayerManager engine = PlayerFactory.getPlayManager();
        player = engine;
        engine.initVideoPlayer(context, source, looping, new IPlayerManager.Callback() {
            @Override
            public void onPrepared() {
                if (player == engine) {
                    engine.start();
                    if (listener != null) {
                        listener.onPrepared();
                    }
                }
            }

            @Override
            public void onCompletion() {
                if (player == engine && listener != null) {
                    listener.onAutoCompletion();
                }
            }

            @Override
            public void onError(int what, int extra) {
                if (player == engine && listener != null) {
                    listener.onError(what, extra);
                }
            }
        });
    }

    // ------------------------------------------------------------------ bridge

    @Override
    public void start() {
        if (player != null && !player.isPlaying()) {
            player.start();
            if (player.isPlaying() && listener != null) {
                listener.onPlaybackStateChanged(true);
            }
        }
    }

    @Override
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            if (listener != null) {
                listener.onPlaybackStateChanged(false);
            }
        }
    }

    @Override
    public void releaseMediaPlayer() {
        GSYMediaPlayerListener old = listener;
        listener = null;
        releasePlayerOnly();
        if (old != null) {
            old.onCompletion();
        }
    }

    private void releasePlayerOnly() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (cacheManager != null) {
            cacheManager.release();
            cacheManager = null;
        }
    }

    /** Plays the current media out now: its owner gets the auto-completion (a test's "the video ended"). */
    public void playToEnd() {
        if (player != null) {
            player.playToEnd();
        }
    }
}
