/*
 * Fills a text-only news row from a ColumnChildBean.ScriptsBean: a title, an optional reading
 * count with its icon, a publish time and a source label. The constructor finds the child views
 * once. Each setData call sets up clicks through the base holder's setViewClick and then sets text
 * and visibility item by item.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeImages;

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

public class ScriptStyle_Images_NoImage extends BaseScriptStyleHolder {

    /**
     * Needed only when the title is pinned and goes through TextViewUtils.showTopImage.
     */
    private Context context;
    private TextView ScriptStyle_Images_NoImage_Title;
    private TextView ScriptStyle_Images_NoImage_time;
    private TextView ScriptStyle_Images_NoImage_source;
    private TextView ScriptStyle_Images_NoImage_readingVolume;
    private ImageView ScriptStyle_Images_NoImage_readingVolume_img;
    public View itemView;

    public ScriptStyle_Images_NoImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Images_NoImage_Title = itemView.findViewById(R.id.ScriptStyle_Images_NoImage_Title);
        ScriptStyle_Images_NoImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Images_NoImage_readingVolume);
        ScriptStyle_Images_NoImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Images_NoImage_readingVolume_img);
        ScriptStyle_Images_NoImage_time = itemView.findViewById(R.id.ScriptStyle_Images_NoImage_time);
        ScriptStyle_Images_NoImage_source = itemView.findViewById(R.id.ScriptStyle_Images_NoImage_source);
    }

    /**
     * Anything null or not a ScriptsBean is skipped without changing the views.
     */
    @Override
    public <T> void setData(T t) {
        if (t != null) {
            if (t instanceof ColumnChildBean.ScriptsBean) {
                ColumnChildBean.ScriptsBean scriptsBean = (ColumnChildBean.ScriptsBean) t;
                //点击事件
                setViewClick(scriptsBean);
                // A release top tag equal to "1" marks the item as pinned; any other value shows
                // the title as it is.
                if (scriptsBean.getReleaseToptag().equals("1")) {
                    //有效置顶
                    ScriptStyle_Images_NoImage_Title.setText(TextViewUtils.showTopImage(context, scriptsBean.getTitle()));
                } else {
                    ScriptStyle_Images_NoImage_Title.setText(scriptsBean.getTitle());
                }
                //阅读量
                if (AppResource.AppOther.atlasPageView) {
                    // Only while AppResource.AppOther.atlasPageView is on does the base holder's
                    // setReadingVolumeText fill the count.
                    setReadingVolumeText(ScriptStyle_Images_NoImage_readingVolume, ScriptStyle_Images_NoImage_readingVolume_img, scriptsBean);
                } else {
                    // The switch is off here, so the icon and the count are both hidden.
                    ScriptStyle_Images_NoImage_readingVolume_img.setVisibility(View.GONE);
                    ScriptStyle_Images_NoImage_readingVolume.setVisibility(View.GONE);
                }

                // 0 stands for no create time and hides the label. Otherwise the number becomes
                // decimal text through concatenation and is formatted by
                // MyTimeUtil.getStandardDate.
                if (0 != scriptsBean.getReleaseCreateTime()) {
                    ScriptStyle_Images_NoImage_time.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_NoImage_time.setText(MyTimeUtil.getStandardDate("" + scriptsBean.getReleaseCreateTime()));
                } else {
                    ScriptStyle_Images_NoImage_time.setVisibility(View.GONE);
                }

                // Both null and empty sources hide the label, and the visible branch sets the
                // text.
                if (scriptsBean.getSource() == null || "".equals(scriptsBean.getSource())) {
                    ScriptStyle_Images_NoImage_source.setVisibility(View.GONE);
                } else {
                    ScriptStyle_Images_NoImage_source.setVisibility(View.VISIBLE);
                    ScriptStyle_Images_NoImage_source.setText(scriptsBean.getSource());
                }
            }
        }
    }
}
