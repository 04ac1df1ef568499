/*
 * Binds a link-type news item to a row with one large cover image, a title, an optional release
 * time and a source line. setData fills the views that the constructor looked up, using index 0 of
 * the bean's cover path lists. The image load retries with less data each time it throws. A static
 * flag and the bean's fields decide which text views are shown.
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

public class ScriptStyle_Link_BigImage extends BaseScriptStyleHolder {

    /**
     * Used only to build the top-tag title.
     */
    private Context context;

    public View itemView;


    private SimpleDraweeView ScriptStyle_Link_BigImage_Pic;

    private TextView ScriptStyle_Link_BigImage_Title;
    private TextView ScriptStyle_Link_BigImage_readingVolume;
    private ImageView ScriptStyle_Link_BigImage_readingVolume_img;
    private TextView ScriptStyle_Link_BigImage_time;
    private TextView ScriptStyle_Link_BigImage_source;

    /**
     * Views are found by id once and reused on every bind, so the layout must provide each of
     * these ids.
     */
    public ScriptStyle_Link_BigImage(Context mContext, @NonNull View itemView) {
        super(mContext, itemView);
        this.itemView = itemView;
        this.context = mContext;
        ScriptStyle_Link_BigImage_Pic = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_Pic);
        ScriptStyle_Link_BigImage_Title = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_Title);
        ScriptStyle_Link_BigImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_readingVolume);
        ScriptStyle_Link_BigImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_readingVolume_img);
        ScriptStyle_Link_BigImage_time = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_time);
        ScriptStyle_Link_BigImage_source = itemView.findViewById(R.id.ScriptStyle_Link_BigImage_source);
    }

    @Override
    public <T> void setData(T data) {
        // Null or non-ScriptsBean data returns early, with no view changed.
        if (data == null || !(data instanceof ColumnChildBean.ScriptsBean)) {
            return;
        }
        ColumnChildBean.ScriptsBean mScriptsBean = (ColumnChildBean.ScriptsBean) data;
        setViewClick(mScriptsBean);

        // Reads index 0 of both lists. If either list is null or empty, or the load call throws,
        // control moves to the first fallback.
        try {
            FrescoUtils.setFrescoImg(ScriptStyle_Link_BigImage_Pic, mScriptsBean.getCoverimgLowPathList().get(0), mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);
        } catch (Exception e) {
            // Retry with an empty low path, so an item that has a full path but no usable low path
            // still gets its image.
            try {
                FrescoUtils.setFrescoImg(ScriptStyle_Link_BigImage_Pic, "", mScriptsBean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);

            } catch (Exception e2) {
                // Reached only if the full path at index 0 cannot be read either, for example when
                // the list is empty. No path is given, and the perch_pic_big placeholder resource
                // is the only image input.
                FrescoUtils.setFrescoImg(ScriptStyle_Link_BigImage_Pic, "", "", AppResource.AppMipmap.perch_pic_big);
            }
        }

        // The exact string "1" shows the top-tag title, and the tag must not be null. Any other
        // value shows the plain title.
        if (mScriptsBean.getReleaseToptag().equals("1")) {
            ScriptStyle_Link_BigImage_Title.setText(TextViewUtils.showTopImage(context, mScriptsBean.getTitle()));
        } else {
            ScriptStyle_Link_BigImage_Title.setText(mScriptsBean.getTitle());
        }
        // The time shows only when the static outerLinkCreateTime flag is on and the create time
        // is not 0. Each of the three outcomes sets visibility explicitly.
        if (AppResource.AppOther.outerLinkCreateTime) {
            if (mScriptsBean.getReleaseCreateTime() != 0) {
                ScriptStyle_Link_BigImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Link_BigImage_time.setText(MyTimeUtil.getStandardDate("" + mScriptsBean.getReleaseCreateTime()));
            } else {
                ScriptStyle_Link_BigImage_time.setVisibility(View.GONE);
            }
        } else {
            ScriptStyle_Link_BigImage_time.setVisibility(View.GONE);
        }

        // The source is shown only when it is neither null nor the empty string. Otherwise its
        // view is hidden.
        if (mScriptsBean.getSource() != null && !"".equals(mScriptsBean.getSource())){
            ScriptStyle_Link_BigImage_source.setVisibility(View.VISIBLE);
            ScriptStyle_Link_BigImage_source.setText(mScriptsBean.getSource());
        }else {
            ScriptStyle_Link_BigImage_source.setVisibility(View.GONE);
        }

    }
}
