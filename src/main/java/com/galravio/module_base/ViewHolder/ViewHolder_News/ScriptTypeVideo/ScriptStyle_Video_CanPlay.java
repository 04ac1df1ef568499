/*
 * Binds one ColumnChildBean.ScriptsBean to a row that plays the video in place, and also shows a
 * title, a reading-volume counter, a release time and a source. On each setData call it hands the
 * bean to the inherited setViewClick, then loads the player with a URL, preferring the low-rate
 * one. Next it builds a new cover ImageView for the player's thumbnail and creates a fresh
 * OrientationUtils. The fullscreen button reads that OrientationUtils from the field when clicked.
 * The context must be an AppCompatActivity, because setData and the click handler cast it to one.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;
import com.galravio.module_base.view.MyWidgetView.video.StandardGSYVideoPlayer;

public class ScriptStyle_Video_CanPlay extends BaseScriptStyleHolder {

    private StandardGSYVideoPlayer itemPlayer, curPlayer;  //视频播放器
    private OrientationUtils orientationUtils; //设置横竖屏幕
    protected boolean isPlay;  //视频是否播放

    private Context context;
    public View itemView;
    private TextView ScriptStyle_Video_CanPlay_Title;
    private StandardGSYVideoPlayer ScriptStyle_Video_CanPlay_GSYVideo;
    private TextView ScriptStyle_Video_CanPlay_readingVolume;
    private TextView ScriptStyle_Video_CanPlay_time;
    private TextView ScriptStyle_Video_CanPlay_source;
    private ImageView ScriptStyle_Video_CanPlay_readingVolume_img;

    /**
     * The layout must contain every ScriptStyle_Video_CanPlay_* id looked up here, since setData
     * uses these fields without null checks.
     */
    public ScriptStyle_Video_CanPlay(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Video_CanPlay_Title = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_Title);
        ScriptStyle_Video_CanPlay_GSYVideo = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_GSYVideo);
        ScriptStyle_Video_CanPlay_readingVolume = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_readingVolume);
        ScriptStyle_Video_CanPlay_time = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_time);
        ScriptStyle_Video_CanPlay_source = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_source);
        ScriptStyle_Video_CanPlay_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Video_CanPlay_readingVolume_img);
    }

    /**
     * Arguments that are null or not a ScriptsBean leave the player and the text views unchanged.
     */
    @Override
    public <T> void setData(T aBean) {
        if (aBean != null && aBean instanceof ColumnChildBean.ScriptsBean) {

            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) aBean;
            setViewClick(bean);
            //优先使用低码率地址
            if (bean.getVideoLowUrl().length() > 0) {
                // The low-rate URL is used when it has at least one character; an empty string
                // falls through to getVideoUrl. The remaining setUpLazy arguments are the same in
                // both branches.
                ScriptStyle_Video_CanPlay_GSYVideo.setUpLazy(bean.getVideoLowUrl(), true, null, null, "");
            }else{
                ScriptStyle_Video_CanPlay_GSYVideo.setUpLazy(bean.getVideoUrl(), true, null, null, "");
            }

            //增加封面
            ImageView imageView = new ImageView((AppCompatActivity) context);
            // A new ImageView is made on every bind, so the thumbnail set below never carries the
            // previous item's picture.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // As in the image styles, an empty cover list shows the big placeholder.
            if (bean.getCoverimgPathList().size() > 0) {
                Log.d("ScriptStyle_Video_CanPl","视频封面地址 --> "+ bean.getCoverimgPathList().get(0));
                Glide.with(context).load(bean.getCoverimgPathList().get(0)).into(imageView);
            } else {
                imageView.setImageResource(AppResource.AppMipmap.perch_pic_big);
            }
            // The thumbnail layout is made visible before the cover view is installed, so the
            // cover shows until playback starts.
            ScriptStyle_Video_CanPlay_GSYVideo.getThumbImageViewLayout().setVisibility(View.VISIBLE);
            ScriptStyle_Video_CanPlay_GSYVideo.setThumbImageView(imageView);

            //隐藏返回按键
            ScriptStyle_Video_CanPlay_GSYVideo.getBackButton().setVisibility(View.GONE);
            //设置旋转
            orientationUtils = new OrientationUtils((AppCompatActivity) context, ScriptStyle_Video_CanPlay_GSYVideo);
            //设置不自动旋转
            orientationUtils.setEnable(false);
            //设置全屏按键功能
            ScriptStyle_Video_CanPlay_GSYVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The orientation change is resolved first, then the player is put into a
                    // fullscreen window on the same activity.
                    orientationUtils.resolveByClick();
                    ScriptStyle_Video_CanPlay_GSYVideo.startWindowFullscreen((AppCompatActivity) context, true, true);
                }
            });



            // Only the exact string "1" gets the top marker from TextViewUtils.showTopImage.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_Video_CanPlay_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_Video_CanPlay_Title.setText(bean.getTitle());
            }

            // With the videoPageView switch off, the counter and its icon are left as they were.
            if (AppResource.AppOther.videoPageView)
                setReadingVolumeText(ScriptStyle_Video_CanPlay_readingVolume,ScriptStyle_Video_CanPlay_readingVolume_img,bean);
            // A zero release time hides the time view. A non-zero value is passed to MyTimeUtil as
            // its decimal string.
            if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_Video_CanPlay_time.setVisibility(View.VISIBLE);
                ScriptStyle_Video_CanPlay_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
            } else {
                ScriptStyle_Video_CanPlay_time.setVisibility(View.GONE);
            }
            // Both branches set the visibility, so a reused row never shows an earlier item's
            // source.
            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_Video_CanPlay_source.setVisibility(View.VISIBLE);
                ScriptStyle_Video_CanPlay_source.setText(bean.getSource());
            } else {
                ScriptStyle_Video_CanPlay_source.setVisibility(View.GONE);
            }
        }
    }
}
