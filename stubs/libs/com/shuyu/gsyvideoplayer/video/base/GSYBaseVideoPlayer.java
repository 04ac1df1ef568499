// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer): window fullscreen for a
// player view, written for this project.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * Window fullscreen: {@link #startWindowFullscreen} adds a new player of the same class (it needs
 * a public (Context) constructor) over the activity's content, hands it the media and the
 * callbacks, and calls onEnterFullscreen(url, title, fullPlayer). Back
 * ({@code GSYVideoManager.backFromWindowFull}, or the fullscreen player's back or fullscreen
 * button) removes it, gives the media back and calls onQuitFullscreen(url, title, smallPlayer).
 * While fullscreen, the small player mirrors the fullscreen one's state and passes pause / resume
 * on to it. With lock-land set, fullscreen turns the activity to landscape.
 */
public abstract class GSYBaseVideoPlayer extends GSYVideoControlView {

    /** On a small player: its fullscreen player while one is shown. */
    protected GSYBaseVideoPlayer mFullPlayer;
    /** On a fullscreen player: the player it was opened from. */
    protected GSYBaseVideoPlayer mSmallPlayer;
    protected boolean mLockLand;
    protected boolean mHideActionBar;
    protected boolean mHideStatusBar;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fullscreen turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    /** The fullscreen player while one is shown, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    /**
     * @param actionBar true hides the action bar while fullscreen
     * @param statusBar true hides the status bar while fullscreen
     * @return the fullscreen player (this player when there is no activity to show it in)
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = GSYVideoManager.scanForActivity(context);
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        Object old = content.findViewById(GSYVideoManager.FULLSCREEN_ID);
        if (old instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) old).clearFullscreenLayout();
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a public (Context) constructor for fullscreen", e);
        }
        full.setId(GSYVideoManager.FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        full.mHideActionBar = actionBar;
        full.mHideStatusBar = statusBar;
        cloneParams(this, full);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (actionBar) {
            showActionBar(activity, false);
        }
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mLockLand) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mFullPlayer = full;
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    /** Leaves fullscreen (on the fullscreen player, or on the small one that opened it). */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            if (mFullPlayer != null) {
                mFullPlayer.clearFullscreenLayout();
            }
            return;
        }
        Activity activity = GSYVideoManager.scanForActivity(getContext());
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (activity != null) {
            if (mHideStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mHideActionBar) {
                showActionBar(activity, true);
            }
            int orientation = activity.getRequestedOrientation();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        GSYBaseVideoPlayer small = mSmallPlayer;
        mSmallPlayer = null;
        if (small == null) {
            return;
        }
        small.mFullPlayer = null;
        small.setStateAndUi(mCurrentState);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(small);
        }
        if (small.mVideoAllCallBack != null) {
            small.mVideoAllCallBack.onQuitFullscreen(small.mOriginUrl, small.mTitle, small);
        }
    }

    private static void showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
            }
            return;
        }
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
        }
    }

    /** Copies the media and settings of {@code from} to the new fullscreen player {@code to}. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.setUp(from.mOriginUrl, from.mCache, from.mCachePath, from.mTitle);
        to.mLooping = from.mLooping;
        to.mLockLand = from.mLockLand;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.setStateAndUi(from.mCurrentState);
    }

    @Override
    protected void onClickFullscreenButton() {
        if (mIfCurrentIsFullscreen) {
            GSYVideoManager.backFromWindowFull(getContext());
        } else {
            startWindowFullscreen(getContext(), true, true);
        }
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mSmallPlayer != null) {
            mSmallPlayer.setStateAndUi(state);
        }
    }

    @Override
    public void onVideoPause() {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoPause();
        } else {
            super.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (mFullPlayer != null) {
            mFullPlayer.onVideoResume();
        } else {
            super.onVideoResume();
        }
    }
}
