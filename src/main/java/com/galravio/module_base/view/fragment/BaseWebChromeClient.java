/*
 * Web chrome client that forwards the page's fullscreen video requests, both showing and hiding
 * the custom view, to the VideoImpl given at construction.
 */
package com.galravio.module_base.view.fragment;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;

/**
 * description: 网页 WebChromeClient 基类
 * 网页视频的全屏和退出全屏交给 VideoImpl 处理
 */
public class BaseWebChromeClient extends WebChromeClient {
    private VideoImpl videoImpl;

    public BaseWebChromeClient(VideoImpl videoImpl) {
        this.videoImpl = videoImpl;
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
        // With a null VideoImpl both callbacks do nothing, and the base class methods are not
        // called.
        if (videoImpl != null) {
            videoImpl.onShowCustomView(view, customViewCallback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (videoImpl != null) {
            videoImpl.onHideCustomView();
        }
    }
}
