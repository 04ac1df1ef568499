/*
 * Video player with no visible controls: it keeps the library player's behaviour but hides the
 * start, back, title and fullscreen views once the base setup is done.
 */
package com.galravio.module_base.view.MyWidgetView.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * description: 没有控制按钮的播放器(视频广告)
 * 隐藏开始、返回、标题和全屏按钮，只播放；点击画面仍回调 onClickBlank
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init must run first, because it sets up the views that the getters below return.
        super.init(context);
        getStartButton().setVisibility(GONE);
        getBackButton().setVisibility(GONE);
        getTitleTextView().setVisibility(GONE);
        getFullscreenButton().setVisibility(GONE);
    }
}
