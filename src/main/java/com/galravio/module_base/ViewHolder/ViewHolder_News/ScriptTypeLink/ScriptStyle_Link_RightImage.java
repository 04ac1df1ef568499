/*
 * Binds a link-type news item to a row with a small cover image, a title, an optional release time
 * and a source line. setData gives the bean to setViewClick and loads the image from index 0 of
 * the cover path lists. If that load throws, it retries with less data each time. It then sets the
 * title, the time and the source the same way as the other link holders.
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

public class ScriptStyle_Link_RightImage extends BaseScriptStyleHolder {

    /**
     * Used only to build the top-tag title.
     */
    private Context context;

    public View itemView;

    private SimpleDraweeView ScriptStyle_Link_RightImage_Pic;

    private TextView ScriptStyle_Link_RightImage_Title;
    private TextView ScriptStyle_Link_RightImage_readingVolume;
    private ImageView ScriptStyle_Link_RightImage_readingVolume_img;
    private TextView ScriptStyle_Link_RightImage_time;
    private TextView ScriptStyle_Link_RightImage_source;

    /**
     * Views are found by id once and reused on every bind, so each id must exist in the layout.
     */
    public ScriptStyle_Link_RightImage(Context mContext, @NonNull View itemView) {
        super(mContext, itemView);
        this.itemView = itemView;
        this.context = mContext;

        ScriptStyle_Link_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_Pic);

        ScriptStyle_Link_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_Title);
        ScriptStyle_Link_RightImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_readingVolume);
        ScriptStyle_Link_RightImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_readingVolume_img);
        ScriptStyle_Link_RightImage_time = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_time);
        ScriptStyle_Link_RightImage_source = itemView.findViewById(R.id.ScriptStyle_Link_RightImage_source);

    }


    @Override
    public <T> void setData(T data) {
        // Null or non-ScriptsBean data returns early, so no view changes.
        if (data == null || !(data instanceof ColumnChildBean.ScriptsBean)) {
            return;
        }
        ColumnChildBean.ScriptsBean mScriptsBean = (ColumnChildBean.ScriptsBean) data;

        setViewClick(mScriptsBean);

        // Index 0 of both lists is tried first. A null or empty list, or a throwing load, moves on
        // to the retries below.
        try {
            FrescoUtils.setFrescoImg(ScriptStyle_Link_RightImage_Pic, mScriptsBean.getCoverimgLowPathList().get(0), mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
        } catch (Exception e) {
            try{
                // Retry with an empty low path and the full path at index 0.
                FrescoUtils.setFrescoImg(ScriptStyle_Link_RightImage_Pic, "", mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception e2){
                // Last step, taken when the full path cannot be read either. It passes the literal
                // string "null" as the path together with the small placeholder.
                FrescoUtils.setFrescoImg(ScriptStyle_Link_RightImage_Pic, "", "null", AppResource.AppMipmap.perch_pic_small);
            }
        }

        // Only the exact string "1" shows the top-tag title, and getReleaseToptag() must not
        // return null.
        if (mScriptsBean.getReleaseToptag().equals("1")) {
            ScriptStyle_Link_RightImage_Title.setText(TextViewUtils.showTopImage(context,mScriptsBean.getTitle()));
        } else {
            ScriptStyle_Link_RightImage_Title.setText(mScriptsBean.getTitle());
        }

        // The time is shown only when outerLinkCreateTime is true and the create time is not 0.
        // Both inner branches and the outer else set visibility explicitly.
        if (AppResource.AppOther.outerLinkCreateTime){
            if (mScriptsBean.getReleaseCreateTime() !=0){
                ScriptStyle_Link_RightImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Link_RightImage_time.setText(MyTimeUtil.getStandardDate(""+mScriptsBean.getReleaseCreateTime()));
            }else {
                ScriptStyle_Link_RightImage_time.setVisibility(View.GONE);
            }
        }else {
            ScriptStyle_Link_RightImage_time.setVisibility(View.GONE);
        }

        // The source line is shown only for a source that is neither null nor empty.
        if (mScriptsBean.getSource() != null && !"".equals(mScriptsBean.getSource())) {
            ScriptStyle_Link_RightImage_source.setVisibility(View.VISIBLE);
            ScriptStyle_Link_RightImage_source.setText(mScriptsBean.getSource());
        } else {
            ScriptStyle_Link_RightImage_source.setVisibility(View.GONE);
        }
    }
}
