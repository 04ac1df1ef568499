/*
 * Binds a link-type news item that has no image to a row with a title, an optional release time
 * and a source line. setData hands the bean to setViewClick and then sets each text view from the
 * bean's fields and the static outerLinkCreateTime flag.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_Link_NoImage extends BaseScriptStyleHolder {

    private Context context;

    public View itemView;


    private TextView ScriptStyle_Link_NoImage_Title;
    private TextView ScriptStyle_Link_NoImage_readingVolume;
    private ImageView ScriptStyle_Link_NoImage_readingVolume_img;
    private TextView ScriptStyle_Link_NoImage_time;
    private TextView ScriptStyle_Link_NoImage_source;
    /**
     * Views are found by id once and reused on every bind.
     */
    public ScriptStyle_Link_NoImage(Context mContext, @NonNull View itemView) {
        super(mContext, itemView);
        this.itemView = itemView;
        this.context = mContext;
        ScriptStyle_Link_NoImage_Title=itemView.findViewById(R.id.ScriptStyle_Link_NoImage_Title);
        ScriptStyle_Link_NoImage_readingVolume=itemView.findViewById(R.id.ScriptStyle_Link_NoImage_readingVolume);
        ScriptStyle_Link_NoImage_readingVolume_img=itemView.findViewById(R.id.ScriptStyle_Link_NoImage_readingVolume_img);
        ScriptStyle_Link_NoImage_time=itemView.findViewById(R.id.ScriptStyle_Link_NoImage_time);
        ScriptStyle_Link_NoImage_source=itemView.findViewById(R.id.ScriptStyle_Link_NoImage_source);

    }

    @Override
    public <T> void setData(T data) {
        // Null or non-ScriptsBean data returns early, so no view is touched.
        if (data==null ||!(data instanceof ColumnChildBean.ScriptsBean)){
            return;
        }
        ColumnChildBean.ScriptsBean mScriptsBean=(ColumnChildBean.ScriptsBean) data;

        // Called before any text is set, so the bean reaches setViewClick even if a later getter
        // throws.
        setViewClick(mScriptsBean);
        // The exact string "1" shows the top-tag title, and the tag must not be null.
        if (mScriptsBean.getReleaseToptag().equals("1")) {
            ScriptStyle_Link_NoImage_Title.setText(TextViewUtils.showTopImage(context,mScriptsBean.getTitle()));
        } else {
            ScriptStyle_Link_NoImage_Title.setText(mScriptsBean.getTitle());
        }
        // There are two gates: the static flag must be true and the create time must not be 0. For
        // example, a time of 0 hides the view even when the flag is on.
        if (AppResource.AppOther.outerLinkCreateTime){
            if (mScriptsBean.getReleaseCreateTime() !=0){
                ScriptStyle_Link_NoImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Link_NoImage_time.setText(MyTimeUtil.getStandardDate(""+mScriptsBean.getReleaseCreateTime()));
            }else {
                ScriptStyle_Link_NoImage_time.setVisibility(View.GONE);
            }
        }else {
            ScriptStyle_Link_NoImage_time.setVisibility(View.GONE);
        }

        // A null or empty source hides the line. Otherwise the source text is shown as it is.
        if (mScriptsBean.getSource() != null && !"".equals(mScriptsBean.getSource())) {
            ScriptStyle_Link_NoImage_source.setVisibility(View.VISIBLE);
            ScriptStyle_Link_NoImage_source.setText(mScriptsBean.getSource());
        } else {
            ScriptStyle_Link_NoImage_source.setVisibility(View.GONE);
        }
    }
}
