/*
 * Player whose thumbnail is a centre-cropped ImageView, built in init and exposed as mCoverImage
 * for the caller to fill.
 */
package com.galravio.module_base.view.MyWidgetView.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * description: 带封面图的播放器(有料列表)
 * mCoverImage 是封面，播放前显示，由调用者加载图片
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * This field has no initializer. Java runs field initializers after the super constructor, so
     * an initializer would overwrite the view if init is reached from there.
     */
    public ImageView mCoverImage;//封面

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCoverImage = new ImageView(context);
        mCoverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        setThumbImageView(mCoverImage);
    }
}
