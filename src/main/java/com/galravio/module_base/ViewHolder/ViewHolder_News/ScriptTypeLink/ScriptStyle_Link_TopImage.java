/*
 * Binds a ScriptsBean to a row with one cover picture and a title, after passing the bean to the
 * inherited setViewClick. The picture load falls back from low plus full path, to the full path
 * alone, to the literal text "null". The title gets the top treatment only when the release top
 * tag equals "1".
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Link_TopImage extends BaseScriptStyleHolder {
    private final TextView scriptStyle_link_topImage_title;
    private final SimpleDraweeView scriptStyle_link_topImage_pic;

    /**
     * Kept only for TextViewUtils.showTopImage.
     */
    private Context context;

    public ScriptStyle_Link_TopImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.context = context;

        scriptStyle_link_topImage_pic = itemView.findViewById(R.id.ScriptStyle_Link_TopImage_Pic);
        scriptStyle_link_topImage_title = itemView.findViewById(R.id.ScriptStyle_Link_TopImage_Title);

    }

    @Override
    public <T> void setData(T t) {
        if (t != null && t instanceof ColumnChildBean.ScriptsBean) {
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) t;

            setViewClick(bean);

            // Only index 0 of each list is read. An empty or null list throws inside the try and
            // moves to the next fallback instead of escaping setData.
            try {
                FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try {
                    // Retries with an empty low path when the low list has no index 0 or the first
                    // load threw.
                    FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e2) {
                    // The final fallback still passes the small placeholder resource.
                    FrescoUtils.setFrescoImg(scriptStyle_link_topImage_pic, "", "null", AppResource.AppMipmap.perch_pic_small);
                }
            }

            // getReleaseToptag() must not be null, since equals is called on it directly. Any
            // value other than "1" shows the plain title.
            if (bean.getReleaseToptag().equals("1")) {
                scriptStyle_link_topImage_title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                scriptStyle_link_topImage_title.setText(bean.getTitle());
            }

        }
    }

}
