/*
 * Binds a ScriptsBean to a news row with one large cover picture, a title, a reading count, a
 * publish time, a source label and the dubao icon. setData registers the row click through
 * setViewClick and loads the cover with a three-step fallback. It delegates the reading count to
 * the inherited setReadingVolumeText. Tapping the icon calls FloatingViewUtils.show with the
 * title, word text and release source id, so the Context given to the constructor must be a
 * BaseAppCompatActivity.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews;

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
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.utils.FloatingViewUtils;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.TextViewUtils;

public class ScriptStyle_News_BigImage extends BaseScriptStyleHolder {
    private SimpleDraweeView ScriptStyle_News_BigImage_Pic;

    private TextView ScriptStyle_News_BigImage_Title;

    private TextView ScriptStyle_News_BigImage_readingVolume;
    private TextView ScriptStyle_News_BigImage_time;
    private TextView ScriptStyle_News_BigImage_source;
    public View itemView;
    /**
     * Used for showTopImage and for the cast inside the icon's click listener.
     */
    private Context context;
    private ImageView ScriptStyle_News_BigImage_dubao_img;
    private ImageView ScriptStyle_News_BigImage_readingVolume_img;


    /**
     * Each id must be present in the row layout, or the matching setData call throws
     * NullPointerException.
     */
    public ScriptStyle_News_BigImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_News_BigImage_Pic = itemView.findViewById(R.id.ScriptStyle_News_BigImage_Pic);
        ScriptStyle_News_BigImage_Title = itemView.findViewById(R.id.ScriptStyle_News_BigImage_Title);
        ScriptStyle_News_BigImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_BigImage_readingVolume);
        ScriptStyle_News_BigImage_time = itemView.findViewById(R.id.ScriptStyle_News_BigImage_time);
        ScriptStyle_News_BigImage_source = itemView.findViewById(R.id.ScriptStyle_News_BigImage_source);
        ScriptStyle_News_BigImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_BigImage_dubao_img);
        ScriptStyle_News_BigImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_News_BigImage_readingVolume_img);

    }

    @Override
    public <T> void setData(T t) {
        if (t != null && t instanceof ColumnChildBean.ScriptsBean) {
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) t;

            setViewClick(bean);
            // Reads index 0 only. A null or empty low path list drops to the second attempt with
            // an empty low path. A failing full path drops to the literal "null" path.
            try {
                FrescoUtils.setFrescoImg(ScriptStyle_News_BigImage_Pic, bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_BigImage_Pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                } catch (Exception e1) {
                    FrescoUtils.setFrescoImg(ScriptStyle_News_BigImage_Pic, "", "null", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // getReleaseToptag() must be non-null; only "1" routes the title through showTopImage.
            if (bean.getReleaseToptag().equals("1")) {
                ScriptStyle_News_BigImage_Title.setText(TextViewUtils.showTopImage(context, bean.getTitle()));
            } else {
                ScriptStyle_News_BigImage_Title.setText(bean.getTitle());
            }

            // Passes both the count TextView and its ImageView, so the inherited helper sets them
            // from this bean.
            setReadingVolumeText(ScriptStyle_News_BigImage_readingVolume, ScriptStyle_News_BigImage_readingVolume_img, bean);

            // A create time of 0 hides the label. Otherwise the long is concatenated into a String
            // for MyTimeUtil.getStandardDate.
            if (bean.getReleaseCreateTime() != 0) {
                ScriptStyle_News_BigImage_time.setVisibility(View.VISIBLE);
                ScriptStyle_News_BigImage_time.setText(MyTimeUtil.getStandardDate("" + bean.getReleaseCreateTime()));
            } else {
                ScriptStyle_News_BigImage_time.setVisibility(View.GONE);
            }

            if (bean.getSource() != null && !"".equals(bean.getSource())) {
                ScriptStyle_News_BigImage_source.setVisibility(View.VISIBLE);
                // Sources longer than 16 characters are cut to their first 16 plus "...". A
                // 20-character source shows as 19 characters; one of exactly 16 is shown in full.
                if (bean.getSource().length() > 16) {
                    ScriptStyle_News_BigImage_source.setText(bean.getSource().substring(0, 16) + "...");
                } else {
                    ScriptStyle_News_BigImage_source.setText(bean.getSource());
                }
            } else {
                ScriptStyle_News_BigImage_source.setVisibility(View.GONE);
            }
            // With the global flag off, the icon's visibility is not set here and stays as the
            // layout or an earlier bind left it. With it on, a null or empty word hides the icon.
            if (AppResource.AppOther.isShowReadingNewspapers) {
                if ((bean.getWord() != null) && (bean.getWord().length() > 0)) {
                    ScriptStyle_News_BigImage_dubao_img.setVisibility(View.VISIBLE);
                } else {
                    ScriptStyle_News_BigImage_dubao_img.setVisibility(View.GONE);
                }
            }
            // The listener is attached on every bind, whatever the icon's visibility, and replaces
            // the previous one, so it captures the bean of the latest bind.
            ScriptStyle_News_BigImage_dubao_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast throws ClassCastException when the constructor's context is not a
                    // BaseAppCompatActivity.
                    FloatingViewUtils.show((BaseAppCompatActivity) (context), bean.getTitle(), bean.getWord(), bean.getReleaseSourceId());
                }
            });


        }
    }
}
