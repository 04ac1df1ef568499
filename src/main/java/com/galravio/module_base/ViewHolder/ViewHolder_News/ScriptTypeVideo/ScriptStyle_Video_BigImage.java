/*
 * Binds one ColumnChildBean.ScriptsBean to a row with a large cover picture, a title, a
 * reading-volume counter, a release time and a source. The constructor looks up each child view
 * once and keeps it in a field. setData then fills those views for every item, after handing the
 * bean to the inherited setViewClick. The cover is loaded through FrescoUtils with the
 * perch_pic_big placeholder, and the time and source views collapse when the item has no value for
 * them.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo;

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

public class ScriptStyle_Video_BigImage extends BaseScriptStyleHolder {

    private Context context;
    public View itemView;
    private SimpleDraweeView ScriptStyle_Video_BigImage_Pic;
    private TextView ScriptStyle_Video_BigImage_Title;
    private TextView ScriptStyle_Video_BigImage_readingVolume;
    private TextView ScriptStyle_Video_BigImage_time;
    private TextView ScriptStyle_Video_BigImage_source;
    private ImageView ScriptStyle_Video_BigImage_readingVolume_img;

    /**
     * The itemView must inflate a layout that holds every ScriptStyle_Video_BigImage_* id looked
     * up here, since setData uses these fields without null checks.
     */
    public ScriptStyle_Video_BigImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_Video_BigImage_Pic = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_Pic);
        ScriptStyle_Video_BigImage_Title = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_Title);
        ScriptStyle_Video_BigImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_readingVolume);
        ScriptStyle_Video_BigImage_time = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_time);
        ScriptStyle_Video_BigImage_source = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_source);
        ScriptStyle_Video_BigImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_Video_BigImage_readingVolume_img);
    }

    /**
     * Any argument that is null or not a ScriptsBean is ignored, and the views keep whatever an
     * earlier call put in them.
     */
    @Override
    public <T> void setData(T aBean) {
        if (aBean != null && aBean instanceof ColumnChildBean.ScriptsBean) {

            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) aBean;
            setViewClick(bean);

            // The cover falls back in three steps. If both path lists have a first entry, it
            // passes the low and full paths. If the low list is empty but the full list has one
            // entry, get(0) throws, so the first catch retries with an empty low path. If both
            // lists are empty, the last call passes empty strings and only the placeholder
            // remains.
            try {
                FrescoUtils.setFrescoImg(ScriptStyle_Video_BigImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);
            } catch (Exception e) {
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_Video_BigImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_big);
                } catch (Exception e2) {
                    FrescoUtils.setFrescoImg(ScriptStyle_Video_BigImage_Pic,"","", AppResource.AppMipmap.perch_pic_big);
                }
            }

            // Only the exact string "1" adds the top marker built by TextViewUtils.showTopImage.
            // Any other value shows the plain title.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_Video_BigImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_Video_BigImage_Title.setText(bean.getTitle());
            }

            // When the videoPageView switch is off, the counter views are not touched here at all.
            if (AppResource.AppOther.videoPageView)
                setReadingVolumeText(ScriptStyle_Video_BigImage_readingVolume,ScriptStyle_Video_BigImage_readingVolume_img,bean);
            // A zero timestamp counts as no time and removes the view with GONE. Otherwise the
            // number goes to MyTimeUtil as its decimal string.
            if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_Video_BigImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_Video_BigImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
            } else {
                ScriptStyle_Video_BigImage_time.setVisibility(View.GONE);
            }
            // The source is hidden when it is null or empty. The visibility is set on both
            // branches so that a reused row never keeps a stale state.
            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_Video_BigImage_source.setVisibility(View.VISIBLE);
                ScriptStyle_Video_BigImage_source.setText(bean.getSource());
            } else {
                ScriptStyle_Video_BigImage_source.setVisibility(View.GONE);
            }
        }
    }
}
