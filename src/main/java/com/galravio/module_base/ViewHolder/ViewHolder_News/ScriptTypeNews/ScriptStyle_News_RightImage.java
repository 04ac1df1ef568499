/*
 * Binds one news script item with a single cover picture beside the title into its list row. The
 * constructor caches every child view once, and setData fills them from a
 * ColumnChildBean.ScriptsBean on each bind. Row clicks and the reading-volume text are delegated
 * to the BaseScriptStyleHolder helpers. The cover is loaded through FrescoUtils using a chain of
 * fallbacks, so that missing image paths still leave the placeholder drawable. The read-aloud icon
 * opens a floating view with the item's title and word text.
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

public class ScriptStyle_News_RightImage extends BaseScriptStyleHolder {

    public View itemView;
    /**
     * Needed for the pinned-title span and cast to BaseAppCompatActivity in the read-aloud click,
     * so it must be that activity.
     */
    private Context context;

    private SimpleDraweeView ScriptStyle_News_RightImage_Pic;
    private TextView ScriptStyle_News_RightImage_Title;
    private TextView ScriptStyle_News_RightImage_readingVolume;
    private TextView ScriptStyle_News_RightImage_time;
    private TextView ScriptStyle_News_RightImage_source;

    private ImageView ScriptStyle_News_RightImage_dubao_img;

    private ImageView ScriptStyle_News_RightImage_readingVolume_img;

    public ScriptStyle_News_RightImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_News_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_News_RightImage_Pic);
        ScriptStyle_News_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_News_RightImage_Title);
        ScriptStyle_News_RightImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_RightImage_readingVolume);
        ScriptStyle_News_RightImage_time = itemView.findViewById(R.id.ScriptStyle_News_RightImage_time);
        ScriptStyle_News_RightImage_source = itemView.findViewById(R.id.ScriptStyle_News_RightImage_source);
        ScriptStyle_News_RightImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_RightImage_dubao_img);
        ScriptStyle_News_RightImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_News_RightImage_readingVolume_img);
    }

    /**
     * Null, or data that is not a ScriptsBean, returns silently before any view changes.
     */
    public <T> void setData(T data) {

        if (data==null) return;

        if (!(data instanceof ColumnChildBean.ScriptsBean)) return;

        final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;


        //页面点击
        setViewClick(bean);
        // The first attempt passes the first low-resolution path and the first full path. If
        // either list is empty, get(0) throws and the catch retries with an empty low path. For
        // example, an empty low list with one full URL ends in the second call.
        try{
            FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
        }catch (Exception e){
            // If the full-path list is also empty, the second get(0) throws as well. The last call
            // then passes empty strings, so only the small placeholder shows.
            try{
                FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }catch (Exception ioe){
                FrescoUtils.setFrescoImg(ScriptStyle_News_RightImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
            }
        }

        // A top tag equal to "1" adds the pinned decoration via TextViewUtils.showTopImage; any
        // other value shows the bare title.
        if (bean.getReleaseToptag().equals("1")){
            ScriptStyle_News_RightImage_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
        }else{
            ScriptStyle_News_RightImage_Title.setText(bean.getTitle());
        }

        setReadingVolumeText(ScriptStyle_News_RightImage_readingVolume,ScriptStyle_News_RightImage_readingVolume_img,bean);


        // A zero creation time hides the time view. A nonzero value is converted to a string for
        // MyTimeUtil.getStandardDate.
        if (bean.getReleaseCreateTime() !=0){
            ScriptStyle_News_RightImage_time.setVisibility(View.VISIBLE);
            ScriptStyle_News_RightImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
        }else {
            ScriptStyle_News_RightImage_time.setVisibility(View.GONE);
        }


        if (bean.getSource()!=null&&!"".equals(bean.getSource())){
            ScriptStyle_News_RightImage_source.setVisibility(View.VISIBLE);
            // The length test uses 8 but the cut keeps 6 characters. A 10-character source becomes
            // its first 6 plus "...", while an 8-character source is shown whole.
            if (bean.getSource().length() > 8){
                ScriptStyle_News_RightImage_source.setText(bean.getSource().substring(0,6)+"...");
            }else{
                ScriptStyle_News_RightImage_source.setText(bean.getSource());
            }
        }else{
            ScriptStyle_News_RightImage_source.setVisibility(View.GONE);
        }


        // The icon's visibility is updated only while the global flag is true. When the flag is
        // false, it stays as previously set.
        if (AppResource.AppOther.isShowReadingNewspapers){
            if (bean.getWord()!=null&&bean.getWord().length()>0){
                ScriptStyle_News_RightImage_dubao_img.setVisibility(View.VISIBLE);
            }else{
                ScriptStyle_News_RightImage_dubao_img.setVisibility(View.GONE);
            }
        }

        // The listener is replaced on each bind so it captures the current bean.
        ScriptStyle_News_RightImage_dubao_img.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                FloatingViewUtils.show((BaseAppCompatActivity) context,bean.getTitle(),bean.getWord(),bean.getReleaseSourceId());
            }
        });

    }

}
