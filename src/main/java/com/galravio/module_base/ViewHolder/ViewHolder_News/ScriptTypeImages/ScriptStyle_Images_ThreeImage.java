/*
 * Binds one news item that carries up to three cover images to a row with three image views, a
 * title, an optional reading-volume pair, a release time and a source line. The constructor looks
 * up every child view once, and setData fills them from a ColumnChildBean.ScriptsBean on each
 * bind. Each image goes through a chain of retries that drops data piece by piece until
 * FrescoUtils.setFrescoImg stops throwing. Two static flags and the bean's own fields decide which
 * of the other views are shown. Every optional view gets its visibility set on both branches, so
 * the result does not depend on an earlier bind of the same holder.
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

public class ScriptStyle_Images_ThreeImage extends BaseScriptStyleHolder {

    /**
     * Kept from the constructor only so the top-tag title can be built with
     * TextViewUtils.showTopImage.
     */
    private Context context;

    public View itemView;

    /**
     * Filled from indexes 0, 1 and 2 of the cover path lists, in that order.
     */
    private SimpleDraweeView ScriptStyle_Images_ThreeImage_Pic_01;
    private SimpleDraweeView ScriptStyle_Images_ThreeImage_Pic_02;
    private SimpleDraweeView ScriptStyle_Images_ThreeImage_Pic_03;
    private TextView ScriptStyle_Images_ThreeImage_Title;
    private TextView ScriptStyle_Images_ThreeImage_source;
    private TextView ScriptStyle_Images_ThreeImage_readingVolume;
    private ImageView ScriptStyle_Images_ThreeImage_readingVolume_img;
    private TextView ScriptStyle_Images_ThreeImage_time;

    /**
     * All views are found by id once here and reused by every later setData call. The inflated
     * layout must contain each of these ids, because setData uses every one of the fields without
     * a null check.
     */
    public ScriptStyle_Images_ThreeImage(Context mContext, @NonNull View itemView) {
        super(mContext, itemView);
        this.itemView = itemView;
        this.context = mContext;

        ScriptStyle_Images_ThreeImage_Pic_01 = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_Pic_01);
        ScriptStyle_Images_ThreeImage_Pic_02 = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_Pic_02);
        ScriptStyle_Images_ThreeImage_Pic_03 = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_Pic_03);

        ScriptStyle_Images_ThreeImage_Title = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_Title);
        ScriptStyle_Images_ThreeImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_readingVolume);
        ScriptStyle_Images_ThreeImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_readingVolume_img);
        ScriptStyle_Images_ThreeImage_time = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_time);
        ScriptStyle_Images_ThreeImage_source = itemView.findViewById(R.id.ScriptStyle_Images_ThreeImage_source);

    }

    @Override
    public <T> void setData(T data) {
        // The instanceof test also rejects null, so any other kind of data returns early and
        // leaves every view as it was.
        if (data == null || !(data instanceof ColumnChildBean.ScriptsBean)) {
            return;
        }
        ColumnChildBean.ScriptsBean mScriptsBean = (ColumnChildBean.ScriptsBean) data;

        // Runs before any view is filled, so the bean reaches setViewClick even if a later step
        // throws.
        setViewClick(mScriptsBean);

        // The bound is the full-size path list, so it must not be null here, and only indexes
        // below 3 reach a view. With fewer than three paths, the remaining image views are not set
        // in this call. For example, with 3 full paths and only 1 low path, i = 0 uses both lists,
        // while i = 1 and i = 2 throw on getCoverimgLowPathList().get(i) and fall through to the
        // catch.
        for (int i = 0; i < mScriptsBean.getCoverimgPathList().size(); i++) {
            try {
                if (0 == i) {
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_01, mScriptsBean.getCoverimgLowPathList().get(i), mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
                if (1 == i) {
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_02, mScriptsBean.getCoverimgLowPathList().get(i), mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
                if (2 == i) {
                    FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_03, mScriptsBean.getCoverimgLowPathList().get(i), mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
            } catch (Exception e) {
                // First fallback: the same image view is given an empty low path together with the
                // full path at index i.
                try {
                    if (0 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_01, "", mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_02, "", mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (2 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_03, "", mScriptsBean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                } catch (Exception e2) {
                    // Last fallback, used only if the retry also threw: neither list is read, and
                    // the view gets the literal string "null" as its path along with the
                    // placeholder.
                    if (0 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_01, "", "null", AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_02, "", "null", AppResource.AppMipmap.perch_pic_small);
                    }
                    if (2 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Images_ThreeImage_Pic_03, "", "null", AppResource.AppMipmap.perch_pic_small);
                    }
                }
            }

        }

        // Only the exact string "1" turns on the top-tag title, and getReleaseToptag() must not
        // return null here. Any other value shows the plain title.
        if (mScriptsBean.getReleaseToptag().equals("1")) {
            ScriptStyle_Images_ThreeImage_Title.setText(TextViewUtils.showTopImage(context, mScriptsBean.getTitle()));
        } else {
            ScriptStyle_Images_ThreeImage_Title.setText(mScriptsBean.getTitle());
        }

        // A static switch shared by every holder. When it is false, both the count text and its
        // icon are hidden, whatever the bean contains.
        if (AppResource.AppOther.atlasPageView) {
            setReadingVolumeText(ScriptStyle_Images_ThreeImage_readingVolume, ScriptStyle_Images_ThreeImage_readingVolume_img, mScriptsBean);
        } else {
            ScriptStyle_Images_ThreeImage_readingVolume_img.setVisibility(View.GONE);
            ScriptStyle_Images_ThreeImage_readingVolume.setVisibility(View.GONE);
        }

        // A create time of 0 counts as no time and hides the view. Any other value is turned into
        // a string by concatenation, for example 1500 becomes "1500", before it is formatted.
        if (mScriptsBean.getReleaseCreateTime() != 0) {
            ScriptStyle_Images_ThreeImage_time.setVisibility(View.VISIBLE);
            ScriptStyle_Images_ThreeImage_time.setText(MyTimeUtil.getStandardDate("" + mScriptsBean.getReleaseCreateTime()));
        } else {
            ScriptStyle_Images_ThreeImage_time.setVisibility(View.GONE);
        }

        // A null or empty source hides the line. Anything else, even whitespace, is shown as it
        // is.
        if (mScriptsBean.getSource() != null && !"".equals(mScriptsBean.getSource())) {
            ScriptStyle_Images_ThreeImage_source.setVisibility(View.VISIBLE);
            ScriptStyle_Images_ThreeImage_source.setText(mScriptsBean.getSource());
        } else {
            ScriptStyle_Images_ThreeImage_source.setVisibility(View.GONE);
        }

    }
}
