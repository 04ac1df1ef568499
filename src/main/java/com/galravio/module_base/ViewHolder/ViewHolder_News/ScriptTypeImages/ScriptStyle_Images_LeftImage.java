/*
 * Fills a row that has a small cover picture from a ColumnChildBean.ScriptsBean, and adds a
 * selection mode on top of the usual title, reading count, time and source. When the bean reports
 * a selection state, a marker view shows a selected or unselected image taken from the bean's
 * isSelect flag, and this class sets up no clicks. Otherwise the marker is hidden, the row's old
 * click listener is cleared, and the base holder's setViewClick runs. After that choice, setData
 * loads the cover with a three-step fallback and sets each label's text and visibility from the
 * bean.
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

public class ScriptStyle_Images_LeftImage extends BaseScriptStyleHolder {

    /**
     * Used only for TextViewUtils.showTopImage when the item is pinned.
     */
    private Context context;
    private TextView ScriptStyle_Images_LeftImage_Title;
    private SimpleDraweeView ScriptStyle_Images_LeftImage_Pic;
    private TextView ScriptStyle_Images_LeftImage_time;
    private TextView ScriptStyle_Images_LeftImage_source;
    private TextView ScriptStyle_Images_LeftImage_readingVolume;
    private ImageView ScriptStyle_Images_LeftImage_readingVolume_img;
    public View itemView;
    /**
     * Holds the bean's isSelect value from the most recent bind in selection mode. It keeps its
     * old value while selection mode is off.
     */
    private boolean isSelect = false;

    public ScriptStyle_Images_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        // ScriptStyle_Select_Pic is not declared in this class, so this writes the marker view
        // into a field inherited from the base holder.
        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);
        ScriptStyle_Images_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_Pic);
        ScriptStyle_Images_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_Title);
        ScriptStyle_Images_LeftImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_readingVolume);
        ScriptStyle_Images_LeftImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_readingVolume_img);
        ScriptStyle_Images_LeftImage_time = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_time);
        ScriptStyle_Images_LeftImage_source = itemView.findViewById(R.id.ScriptStyle_Images_LeftImage_source);
    }

    /**
     * A null argument or one that is not a ScriptsBean is ignored, and the views keep what an
     * earlier call set.
     */
    @Override
    public <T> void setData(T t) {
        if (t != null) {
            if (t instanceof ColumnChildBean.ScriptsBean) {
                ColumnChildBean.ScriptsBean scriptsBean = (ColumnChildBean.ScriptsBean) t;
                // isSelectState turns on selection mode. In that mode the isSelect flag picks
                // item_select or item_un_select as the marker image.
                if (scriptsBean.isSelectState()) {
                    ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
                    isSelect = scriptsBean.isSelect();
                    if (isSelect) {
                        ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                    } else {
                        ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                    }
                } else {
                    // Outside selection mode, the marker is hidden and any listener left on the
                    // row view by an earlier bind is removed before setViewClick runs.
                    ScriptStyle_Select_Pic.setVisibility(View.GONE);
                    itemView.setOnClickListener(null);
                    //点击事件
                    setViewClick(scriptsBean);
                }
                try {
                    // Uses the first low-resolution and the first full-resolution path. A null or
                    // empty list, or any exception from the load call, falls through to the next
                    // attempt.
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_LeftImage_Pic,
                            scriptsBean.getCoverimgLowPathList().get(0),
                            scriptsBean.getCoverimgPathList().get(0),
                            AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e) {
                    try {
                        // Retries with only the full-resolution path. For example, low list empty
                        // and full list holding one path loads that path.
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_LeftImage_Pic,
                                "",
                                scriptsBean.getCoverimgPathList().get(0),
                                AppResource.AppMipmap.perch_pic_small);
                    } catch (Exception e2) {
                        // Last attempt gives empty strings for both paths, with the
                        // perch_pic_small placeholder passed as before.
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_LeftImage_Pic,
                                "",
                                "",
                                AppResource.AppMipmap.perch_pic_small);
                    }
                }
                // Only the exact string "1" gets the pinned title from showTopImage; every other
                // value sets the plain title.
                if (scriptsBean.getReleaseToptag().equals("1")) {
                    //有效置顶
                    ScriptStyle_Images_LeftImage_Title.setText(TextViewUtils.showTopImage(context, scriptsBean.getTitle()));
                } else {
                    ScriptStyle_Images_LeftImage_Title.setText(scriptsBean.getTitle());
                }
                //阅读量
                if (AppResource.AppOther.atlasPageView) {
                    // The global atlasPageView switch decides whether the base holder's
                    // setReadingVolumeText handles the count.
                    setReadingVolumeText(ScriptStyle_Images_LeftImage_readingVolume, ScriptStyle_Images_LeftImage_readingVolume_img, scriptsBean);
                } else {
                    // With the switch off, the icon and the count are both hidden.
                    ScriptStyle_Images_LeftImage_readingVolume_img.setVisibility(View.GONE);
                    ScriptStyle_Images_LeftImage_readingVolume.setVisibility(View.GONE);
                }

                // A value of 0 hides the time label. Any other number is turned into decimal text
                // by concatenation before MyTimeUtil.getStandardDate formats it.
                if (0 != scriptsBean.getReleaseCreateTime()) {
                    ScriptStyle_Images_LeftImage_time.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_LeftImage_time.setText(MyTimeUtil.getStandardDate("" + scriptsBean.getReleaseCreateTime()));
                } else {
                    ScriptStyle_Images_LeftImage_time.setVisibility(View.GONE);
                }

                // A null or empty source hides the label. Both branches set visibility, so a
                // rebind never inherits the previous item's choice.
                if (scriptsBean.getSource() == null || "".equals(scriptsBean.getSource())) {
                    ScriptStyle_Images_LeftImage_source.setVisibility(View.GONE);
                } else {
                    ScriptStyle_Images_LeftImage_source.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_LeftImage_source.setText(scriptsBean.getSource());
                }

            }
        }
    }
}
