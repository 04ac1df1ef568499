// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView): the controls of a player
// view, written for this project.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

/**
 * The controls over the video area: a start button (play / pause / resume), a cover
 * ({@link #setThumbImageView}) shown until the video plays, a title bar with a back button, and a
 * fullscreen button. Tapping the video area calls onClickBlank.
 * <p>
 * The controls are built in code. A subclass may return a layout from {@link #getLayoutId()}
 * instead; views in it with the ids "surface_container", "thumb" (a RelativeLayout), "start",
 * "back", "fullscreen" (ImageViews) and "title" (a TextView) are used, and hidden placeholders
 * stand in for the ones it lacks.
 */
public abstract class GSYVideoControlView extends GSYVideoView {

    protected ViewGroup mTextureViewContainer;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected View mStartButton;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** A layout with the controls, or 0 to build the default controls in code. */
    protected int getLayoutId() {
        // Returning 0 makes init build the controls in code. In GSYVideoPlayer this method is
        // abstract, so each player class supplies a layout to inflate.
        return 0;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        int layoutId = getLayoutId();
        boolean custom = layoutId != 0;
        if (custom) {
            View.inflate(context, layoutId, this);
            mTextureViewContainer = findByName("surface_container");
            mThumbImageViewLayout = findByName("thumb");
            mStartButton = findByName("start");
            mBackButton = findByName("back");
            mFullscreenButton = findByName("fullscreen");
            mTitleTextView = findByName("title");
        }
        int dp48 = dp(48);
        if (mTextureViewContainer == null) {
            mTextureViewContainer = new FrameLayout(context);
            mTextureViewContainer.setBackgroundColor(Color.BLACK);
            addView(mTextureViewContainer, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mThumbImageViewLayout == null) {
            mThumbImageViewLayout = new RelativeLayout(context);
            addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            hideIf(custom, mThumbImageViewLayout);
        }
        if (mBackButton == null || mTitleTextView == null) {
            LinearLayout titleBar = new LinearLayout(context);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            if (mBackButton == null) {
                mBackButton = new ImageView(context);
                mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
                titleBar.addView(mBackButton, new LinearLayout.LayoutParams(dp48, dp48));
                hideIf(custom, mBackButton);
            }
            if (mTitleTextView == null) {
                mTitleTextView = new TextView(context);
                mTitleTextView.setTextColor(Color.WHITE);
                mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                mTitleTextView.setSingleLine(true);
                titleBar.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                hideIf(custom, mTitleTextView);
            }
            addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        if (mStartButton == null) {
            mStartButton = new ImageView(context);
            addView(mStartButton, new LayoutParams(dp48, dp48, Gravity.CENTER));
            hideIf(custom, mStartButton);
        }
        if (mFullscreenButton == null) {
            mFullscreenButton = new ImageView(context);
            mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
            addView(mFullscreenButton, new LayoutParams(dp48, dp48, Gravity.BOTTOM | Gravity.END));
            hideIf(custom, mFullscreenButton);
        }

        mTextureViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBlankArea();
            }
        });
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIfCurrentIsFullscreen) {
                    GSYVideoManager.backFromWindowFull(getContext());
                }
            }
        });
        mFullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFullscreenButton();
            }
        });
        updateControls();
    }

    private static void hideIf(boolean hide, View view) {
        if (hide) {
            view.setVisibility(GONE);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findByName(String name) {
        // This stub resolves each control id by name in the app's package, so a custom layout must
        // use exactly these id names. GSYVideoPlayer instead finds its controls through the
        // library's own R.id constants.
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** What the fullscreen button does unless the app sets its own click listener. */
    protected abstract void onClickFullscreenButton();

    // ------------------------------------------------------------------ controls

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    /** The cover shown until the video plays (and again when it ends). */
    public void setThumbImageView(View view) {
        if (mThumbImageView != null && mThumbImageView.getParent() == mThumbImageViewLayout) {
            mThumbImageViewLayout.removeView(mThumbImageView);
        }
        mThumbImageView = view;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean setUp(String url, boolean cacheWithPlay, java.io.File cachePath, String title) {
        boolean result = super.setUp(url, cacheWithPlay, cachePath, title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        return result;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        updateControls();
    }

    /** Start icon by state; the cover shows unless the video is playing or paused. */
    protected void updateControls() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        if (mThumbImageViewLayout != null) {
            boolean showCover = mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE;
            mThumbImageViewLayout.setVisibility(showCover ? VISIBLE : INVISIBLE);
        }
    }

    /** The start button: play, pause or resume by state. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mOriginUrl)) {
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
                }
                startPlayLogic();
                break;
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
                break;
            default:
                break;
        }
    }

    /** A tap on the video area. */
    protected void onClickBlankArea() {
        if (mVideoAllCallBack == null || TextUtils.isEmpty(mOriginUrl)) {
            return;
        }
        if (mIfCurrentIsFullscreen) {
            mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, this);
        } else {
            mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, this);
        }
    }
}
