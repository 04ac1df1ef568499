/*
 * Same-named subclass of the library's StandardGSYVideoPlayer that only passes both constructors
 * through, so all behaviour is inherited. The extends clause uses the full name because the simple
 * name here means this class.
 */
package com.galravio.module_base.view.MyWidgetView.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * description: 列表和直播用的标准播放器
 * 与库的 StandardGSYVideoPlayer 相同(封面、开始、返回、全屏按钮)，全屏时新建同类播放器
 */
public class StandardGSYVideoPlayer extends com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
