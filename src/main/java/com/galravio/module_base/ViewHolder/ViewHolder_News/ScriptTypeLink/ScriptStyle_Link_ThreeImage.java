/*
 * Binds a ColumnChildBean.ScriptsBean to a list row that shows a title, up to three cover
 * pictures, an optional publish time and an optional source label. The constructor looks up each
 * child view once from the row view. setData then fills those views for one bean and registers the
 * row click through the inherited setViewClick. Pictures load through FrescoUtils with a
 * three-step fallback, and the title may be passed through TextViewUtils.showTopImage. Whether the
 * time can appear depends on the global AppResource.AppOther.outerLinkCreateTime switch.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink;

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

public class ScriptStyle_Link_ThreeImage extends BaseScriptStyleHolder {
    /**
     * The three picture slots take list indices 0, 1 and 2 of the bean's cover paths; no other
     * index reaches them.
     */
    private SimpleDraweeView ScriptStyle_Link_ThreeImage_Pic_01;
    private SimpleDraweeView ScriptStyle_Link_ThreeImage_Pic_02;
    private SimpleDraweeView ScriptStyle_Link_ThreeImage_Pic_03;

    private TextView ScriptStyle_Link_ThreeImage_Title;

    private TextView ScriptStyle_Link_ThreeImage_readingVolume;
    private ImageView ScriptStyle_Link_ThreeImage_readingVolume_img;
    private TextView ScriptStyle_Link_ThreeImage_time;
    private TextView ScriptStyle_Link_ThreeImage_source;
    /**
     * Public, and the same View passed to the superclass constructor.
     */
    public View itemView;
    /**
     * Kept so setData can pass it to TextViewUtils.showTopImage.
     */
    private Context context;

    /**
     * Every id must exist in the row layout: findViewById returns null for an id it cannot find,
     * and setData would then throw NullPointerException on that view.
     */
    public ScriptStyle_Link_ThreeImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Link_ThreeImage_Pic_01 = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_Pic_01);
        ScriptStyle_Link_ThreeImage_Pic_02 = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_Pic_02);
        ScriptStyle_Link_ThreeImage_Pic_03 = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_Pic_03);
        ScriptStyle_Link_ThreeImage_Title = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_Title);
        ScriptStyle_Link_ThreeImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_readingVolume);
        ScriptStyle_Link_ThreeImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_readingVolume_img);
        ScriptStyle_Link_ThreeImage_time = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_time);
        ScriptStyle_Link_ThreeImage_source = itemView.findViewById(R.id.ScriptStyle_Link_ThreeImage_source);

    }

    @Override
    public <T> void setData(T t) {
        // A null or any other type fails the instanceof check, so the views keep whatever they
        // showed before.
        if (t != null && t instanceof ColumnChildBean.ScriptsBean) {
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) t;
            setViewClick(bean);
            // getCoverimgPathList() must be non-null because size() runs outside the try. Only
            // indices 0 to 2 reach a view. With two paths the third picture is not touched, and a
            // fourth path is skipped.
            for (int i = 0; i < bean.getCoverimgPathList().size(); i++) {
                try {
                    // First attempt: the low path at index i plus the full path at i, with the
                    // small placeholder.
                    if (i == 0) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_01, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_02, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (2 == i) {
                        FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_03, bean.getCoverimgLowPathList().get(i), bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                } catch (Exception e) {
                    // Reached when the low path list is null or shorter than the full list, or
                    // when the first load throws. It retries with an empty low path.
                    try {
                        if (i == 0) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_01, "", bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                        }
                        if (1 == i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_02, "", bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                        }
                        if (2 == i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_03, "", bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                        }
                    } catch (Exception e2) {
                        // Last resort when the full path also fails: it passes the literal text
                        // "null" as the path and still hands the placeholder resource to
                        // FrescoUtils.
                        if (i == 0) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_01, "", "null", AppResource.AppMipmap.perch_pic_small);
                        }
                        if (1 == i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_02, "", "null", AppResource.AppMipmap.perch_pic_small);
                        }
                        if (2 == i) {
                            FrescoUtils.setFrescoImg(ScriptStyle_Link_ThreeImage_Pic_03, "", "null", AppResource.AppMipmap.perch_pic_small);
                        }
                    }
                }
            }
            // getReleaseToptag() must be non-null, since equals is called on it directly. Only the
            // exact string "1" sends the title through showTopImage; "0" or "01" show the plain
            // title.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_Link_ThreeImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_Link_ThreeImage_Title.setText(bean.getTitle());
            }
            // With the switch off, the time view is always hidden. With it on, a create time of 0
            // counts as absent. Otherwise the long becomes a String by concatenation (42 becomes
            // "42") before MyTimeUtil.getStandardDate formats it.
            if(AppResource.AppOther.outerLinkCreateTime){
                if (bean.getReleaseCreateTime() != 0) {
                    ScriptStyle_Link_ThreeImage_time.setVisibility(View.VISIBLE);
                    ScriptStyle_Link_ThreeImage_time.setText(MyTimeUtil.getStandardDate("" + bean.getReleaseCreateTime()));
                } else {
                    ScriptStyle_Link_ThreeImage_time.setVisibility(View.GONE);
                }
            }else{
                ScriptStyle_Link_ThreeImage_time.setVisibility(View.GONE);
            }

            // A null or empty source hides the label. Any other text is shown in full, with no
            // length cap of the kind the news holders apply.
            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_Link_ThreeImage_source.setVisibility(View.VISIBLE);
                ScriptStyle_Link_ThreeImage_source.setText(bean.getSource());
            } else {
                ScriptStyle_Link_ThreeImage_source.setVisibility(View.GONE);
            }
        }
    }
}
