/*
 * Holds the state of one fullscreen web video for an activity and its WebView. onShowCustomView
 * wraps the page's video view in a black FrameLayout, hides the WebView and switches to landscape
 * fullscreen. onHideCustomView undoes each step and tells the saved callback the view is gone. A
 * non-null customView marks fullscreen as active.
 */
package com.galravio.module_base.view.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * description: 网页内视频全屏播放
 * 网页视频请求全屏时(onShowCustomView)把视频View放到页面最上层并横屏，退出全屏时(onHideCustomView)还原
 */
public class VideoImpl {
    private static final String TAG = "VideoImpl";
    private Activity activity;
    private WebView webView;
    //全屏时的视频View
    private View customView;
    //全屏容器
    private FrameLayout fullscreenLayout;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public VideoImpl(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 进入全屏
     */
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (activity == null) {
            return;
        }
        //已经全屏时不再重复添加
        if (customView != null) {
            // A second request while a view is already shown is refused at once by reporting it
            // hidden, so only one fullscreen layer exists.
            callback.onCustomViewHidden();
            return;
        }
        Log.d(TAG, "网页视频 进入全屏");
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layer is added to the decor view, the window's root, so it sits above all of the
        // activity's content.
        fullscreenLayout = new FrameLayout(activity);
        fullscreenLayout.setBackgroundColor(Color.BLACK);
        fullscreenLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) activity.getWindow().getDecorView()).addView(fullscreenLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setVisibility(View.GONE);
        customView = view;
        customViewCallback = callback;
    }

    /**
     * 退出全屏
     */
    public void onHideCustomView() {
        // Without an active fullscreen view there is nothing to undo, so an extra hide call does
        // nothing.
        if (activity == null || customView == null) {
            return;
        }
        Log.d(TAG, "网页视频 退出全屏");
        ((ViewGroup) activity.getWindow().getDecorView()).removeView(fullscreenLayout);
        fullscreenLayout = null;
        customView = null;
        webView.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (customViewCallback != null) {
            // The callback is called after the view is removed and is then dropped, so it is
            // reported only once.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }
}
