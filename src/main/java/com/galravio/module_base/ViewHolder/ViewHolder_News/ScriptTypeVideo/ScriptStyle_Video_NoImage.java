/*
 * Binds one ColumnChildBean.ScriptsBean to a text-only row with a title, a reading-volume counter,
 * a release time and a source. The constructor looks up the views once. setData then hands the
 * bean to the inherited setViewClick and fills the views, hiding the time and source when the item
 * lacks them.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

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

public class ScriptStyle_Video_NoImage extends BaseScriptStyleHolder {

    private Context context;
    public View itemView;
    private TextView ScriptStyle_Video_NoImage_Title;
    private TextView ScriptStyle_Video_NoImage_readingVolume;
    private TextView ScriptStyle_Video_NoImage_time;
    private TextView ScriptStyle_Video_NoImage_source;
    private ImageView ScriptStyle_Video_NoImage_readingVolume_img;

    /**
     * The layout must provide every ScriptStyle_Video_NoImage_* id, because setData uses the
     * fields without checking for null.
     */
    public ScriptStyle_Video_NoImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;
        ScriptStyle_Video_NoImage_Title = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_Title);
        ScriptStyle_Video_NoImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_readingVolume);
        ScriptStyle_Video_NoImage_time = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_time);
        ScriptStyle_Video_NoImage_source = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_source);
        ScriptStyle_Video_NoImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Video_NoImage_readingVolume_img);
    }

    /**
     * A null argument or one that is not a ScriptsBean leaves the row as it was.
     */
    @Override
    public <T> void setData(T aBean) {
        if (aBean != null && aBean instanceof ColumnChildBean.ScriptsBean) {

            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) aBean;
            setViewClick(bean);

            // The top marker from TextViewUtils.showTopImage is added only when the tag equals
            // "1".
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_Video_NoImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_Video_NoImage_Title.setText(bean.getTitle());
            }

            // With the videoPageView switch off, the counter and its icon are not touched.
            if (AppResource.AppOther.videoPageView)
                setReadingVolumeText(ScriptStyle_Video_NoImage_readingVolume,ScriptStyle_Video_NoImage_readingVolume_img,bean);
            // A zero release time hides the view. A non-zero time is formatted by MyTimeUtil from
            // its decimal string.
            if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_Video_NoImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Video_NoImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
            } else {
                ScriptStyle_Video_NoImage_time.setVisibility(View.GONE);
            }
            // Visibility is set on both paths, so a reused row drops an earlier item's source.
            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_Video_NoImage_source.setVisibility(View.VISIBLE);
                ScriptStyle_Video_NoImage_source.setText(bean.getSource());
            } else {
                ScriptStyle_Video_NoImage_source.setVisibility(View.GONE);
            }
        }
    }
}
