/*
 * Fills a large-image news row from a ColumnChildBean.ScriptsBean: a cover picture, a title, an
 * optional reading count with its icon, a publish time and a source label. The constructor finds
 * each child view once in the inflated row and keeps it in a field. setData then binds one item:
 * it sets up clicks through the base holder's setViewClick, loads the cover with up to three
 * attempts, and sets each label's text and visibility from the bean. The time and source labels
 * get their visibility set in both directions, so a later setData call on the same holder replaces
 * the earlier item's state.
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

public class ScriptStyle_Images_BigImage extends BaseScriptStyleHolder {

    /**
     * Used only for TextViewUtils.showTopImage when the item is pinned.
     */
    private Context context;
    private TextView ScriptStyle_Images_BigImage_Title;
    private SimpleDraweeView ScriptStyle_Images_BigImage_Pic;
    private TextView ScriptStyle_Images_BigImage_time;
    private TextView ScriptStyle_Images_BigImage_source;
    private TextView ScriptStyle_Images_BigImage_readingVolume;
    private ImageView ScriptStyle_Images_BigImage_readingVolume_img;
    public View itemView;

    public ScriptStyle_Images_BigImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Images_BigImage_Pic = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_Pic);
        ScriptStyle_Images_BigImage_Title = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_Title);
        ScriptStyle_Images_BigImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_readingVolume);
        ScriptStyle_Images_BigImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_readingVolume_img);
        ScriptStyle_Images_BigImage_time = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_time);
        ScriptStyle_Images_BigImage_source = itemView.findViewById(R.id.ScriptStyle_Images_BigImage_source);
    }

    /**
     * A null argument or one that is not a ScriptsBean is ignored, and the views keep whatever an
     * earlier call put in them.
     */
    @Override
    public <T> void setData(T t) {
        if (t != null) {
            if (t instanceof ColumnChildBean.ScriptsBean) {
                ColumnChildBean.ScriptsBean scriptsBean = (ColumnChildBean.ScriptsBean) t;
                //点击事件
                setViewClick(scriptsBean);
                try {
                    // First attempt uses the first entry of both the low-resolution and the
                    // full-resolution path lists. A null or empty list makes get(0) throw, and so
                    // does any exception from the load call itself; either one sends control to
                    // the fallback below.
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_BigImage_Pic,
                            scriptsBean.getCoverimgLowPathList().get(0),
                            scriptsBean.getCoverimgPathList().get(0),
                            AppResource.AppMipmap.perch_pic_big);
                } catch (Exception e) {
                    // Second attempt drops the low-resolution path. For example, an empty low list
                    // and a full list of one path end up here and load just that path.
                    try {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_BigImage_Pic,
                                "",
                                scriptsBean.getCoverimgPathList().get(0),
                                AppResource.AppMipmap.perch_pic_big);
                    } catch (Exception e2) {
                        // Last attempt passes empty strings for both paths, with the same
                        // perch_pic_big placeholder used in all three calls.
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_BigImage_Pic,
                                "",
                                "",
                                AppResource.AppMipmap.perch_pic_big);
                    }
                }
                // Only the exact string "1" counts as pinned; any other value shows the plain
                // title.
                if (scriptsBean.getReleaseToptag().equals("1")) {
                    //有效置顶
                    ScriptStyle_Images_BigImage_Title.setText(TextViewUtils.showTopImage(context, scriptsBean.getTitle()));
                } else {
                    ScriptStyle_Images_BigImage_Title.setText(scriptsBean.getTitle());
                }
                //阅读量
                if (AppResource.AppOther.atlasPageView) {
                    // While the global atlasPageView switch is on, the base holder's
                    // setReadingVolumeText decides what the count and its icon show.
                    setReadingVolumeText(ScriptStyle_Images_BigImage_readingVolume, ScriptStyle_Images_BigImage_readingVolume_img, scriptsBean);
                } else {
                    // With the switch off, both the icon and the count are hidden.
                    ScriptStyle_Images_BigImage_readingVolume_img.setVisibility(View.GONE);
                    ScriptStyle_Images_BigImage_readingVolume.setVisibility(View.GONE);
                }

                // A create time of 0 means no time is set, and the label is hidden. Any other
                // value is turned into its decimal text by string concatenation and formatted by
                // MyTimeUtil.getStandardDate.
                if (0 != scriptsBean.getReleaseCreateTime()) {
                    ScriptStyle_Images_BigImage_time.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_BigImage_time.setText(MyTimeUtil.getStandardDate("" + scriptsBean.getReleaseCreateTime()));
                } else {
                    ScriptStyle_Images_BigImage_time.setVisibility(View.GONE);
                }

                // A null source and an empty source both hide the label.
                if (scriptsBean.getSource() == null || "".equals(scriptsBean.getSource())) {
                    ScriptStyle_Images_BigImage_source.setVisibility(View.GONE);
                } else {
                    ScriptStyle_Images_BigImage_source.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_BigImage_source.setText(scriptsBean.getSource());
                }
            }
        }

    }
}
