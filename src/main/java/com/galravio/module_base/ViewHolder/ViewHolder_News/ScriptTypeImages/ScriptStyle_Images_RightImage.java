/*
 * Fills a news row that has a small cover picture from a ColumnChildBean.ScriptsBean, with a
 * title, an optional reading count with its icon, a publish time and a source label. The
 * constructor finds every child view once. Each setData call first sets up clicks through the base
 * holder's setViewClick, then loads the cover with a three-step fallback, then sets text and
 * visibility for the remaining labels. Visibility of the time and source labels is set in both
 * directions, so binding a new item replaces the earlier state.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

/***
 * 右侧小图标题左文
 */
public class ScriptStyle_Images_RightImage extends BaseScriptStyleHolder {
    /**
     * Passed to TextViewUtils.showTopImage for pinned titles and used nowhere else.
     */
    private Context context;
    private SimpleDraweeView ScriptStyle_Images_RightImage_Pic;
    private TextView ScriptStyle_Images_RightImage_Title;
    private TextView ScriptStyle_Images_RightImage_time;
    private TextView ScriptStyle_Images_RightImage_source;
    private TextView ScriptStyle_Images_RightImage_readingVolume;
    private ImageView ScriptStyle_Images_RightImage_readingVolume_img;
    public View itemView;

    public ScriptStyle_Images_RightImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Images_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_Pic);
        ScriptStyle_Images_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_Title);
        ScriptStyle_Images_RightImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_readingVolume);
        ScriptStyle_Images_RightImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_readingVolume_img);
        ScriptStyle_Images_RightImage_time = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_time);
        ScriptStyle_Images_RightImage_source = itemView.findViewById(R.id.ScriptStyle_Images_RightImage_source);
    }

    /**
     * Null input and any type other than ScriptsBean are ignored, which leaves the views as they
     * were.
     */
    @Override
    public <T> void setData(T t) {
        if (t != null) {
            if (t instanceof ColumnChildBean.ScriptsBean) {
                ColumnChildBean.ScriptsBean scriptsBean = (ColumnChildBean.ScriptsBean) t;
                //点击事件
                setViewClick(scriptsBean);
                try {
                    // Loads the first low-resolution and the first full-resolution path. If either
                    // list is null or empty, get(0) throws; that exception, or one from the load
                    // itself, moves to the second attempt.
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_RightImage_Pic,
                            scriptsBean.getCoverimgLowPathList().get(0),
                            scriptsBean.getCoverimgPathList().get(0),
                            AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e) {
                    try {
                        // Gives an empty low-resolution path and keeps the first full-resolution
                        // one. For example, a null low list with one full path lands here.
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_RightImage_Pic,
                                "",
                                scriptsBean.getCoverimgPathList().get(0),
                                AppResource.AppMipmap.perch_pic_small);
                    } catch (Exception e2) {
                        // Gives empty strings for both paths, keeping the perch_pic_small
                        // placeholder used in every attempt.
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_RightImage_Pic,
                                "",
                                "",
                                AppResource.AppMipmap.perch_pic_small);
                    }
                }
                // The title goes through showTopImage only when the top tag is exactly "1".
                if (scriptsBean.getReleaseToptag().equals("1")) {
                    //有效置顶
                    ScriptStyle_Images_RightImage_Title.setText(TextViewUtils.showTopImage(context, scriptsBean.getTitle()));
                } else {
                    ScriptStyle_Images_RightImage_Title.setText(scriptsBean.getTitle());
                }
                //阅读量
                if (AppResource.AppOther.atlasPageView) {
                    // While the atlasPageView switch is on, setReadingVolumeText in the base
                    // holder sets the count and its icon.
                    setReadingVolumeText(ScriptStyle_Images_RightImage_readingVolume, ScriptStyle_Images_RightImage_readingVolume_img, scriptsBean);
                } else {
                    // The switch is off, so both the icon and the count are set to GONE.
                    ScriptStyle_Images_RightImage_readingVolume_img.setVisibility(View.GONE);
                    ScriptStyle_Images_RightImage_readingVolume.setVisibility(View.GONE);
                }

                // A create time of 0 hides the label. Any other value is concatenated into decimal
                // text and passed to MyTimeUtil.getStandardDate.
                if (0 != scriptsBean.getReleaseCreateTime()) {
                    ScriptStyle_Images_RightImage_time.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_RightImage_time.setText(MyTimeUtil.getStandardDate("" + scriptsBean.getReleaseCreateTime()));
                } else {
                    ScriptStyle_Images_RightImage_time.setVisibility(View.GONE);
                }

                // A null or empty source hides the label; any other source is shown as its text.
                if (scriptsBean.getSource() == null || "".equals(scriptsBean.getSource())) {
                    ScriptStyle_Images_RightImage_source.setVisibility(View.GONE);
                } else {
                    ScriptStyle_Images_RightImage_source.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_RightImage_source.setText(scriptsBean.getSource());
                }

            }
        }
    }
}
