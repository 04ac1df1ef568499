/*
 * Binds one news script item with up to three cover pictures into its list row. The constructor
 * caches the three picture slots and the text and icon views once. setData walks the full-size
 * cover path list and loads each of the first three entries into its slot through FrescoUtils. On
 * failure it falls back first to dropping the low-resolution path, then to a "null" path with the
 * placeholder. Title, reading volume, time, source and read-aloud handling follow the same rules
 * as the other script styles, sharing the BaseScriptStyleHolder click and reading-volume helpers.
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

public class ScriptStyle_News_ThreeImage extends BaseScriptStyleHolder {

    public View itemView;
    /**
     * Used for the pinned-title span and cast to BaseAppCompatActivity when the read-aloud icon is
     * clicked, so it must be that activity.
     */
    private Context context;

    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_01;
    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_02;
    private SimpleDraweeView ScriptStyle_News_ThreeImage_Pic_03;

    private TextView ScriptStyle_News_ThreeImage_Title;
    private TextView ScriptStyle_News_ThreeImage_readingVolume;
    private TextView ScriptStyle_News_ThreeImage_time;
    private TextView ScriptStyle_News_ThreeImage_source;

    private ImageView ScriptStyle_News_ThreeImage_dubao_img;
    private ImageView ScriptStyle_News_ThreeImage_readingVolume_img;

    public ScriptStyle_News_ThreeImage(Context context, @NonNull View itemView) {
        super(context,itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_News_ThreeImage_Pic_01 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_01);
        ScriptStyle_News_ThreeImage_Pic_02 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_02);
        ScriptStyle_News_ThreeImage_Pic_03 = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Pic_03);

        ScriptStyle_News_ThreeImage_Title = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_Title);
        ScriptStyle_News_ThreeImage_readingVolume = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_readingVolume);
        ScriptStyle_News_ThreeImage_time = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_time);
        ScriptStyle_News_ThreeImage_source = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_source);

        ScriptStyle_News_ThreeImage_dubao_img = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_dubao_img);
        ScriptStyle_News_ThreeImage_readingVolume_img = itemView.findViewById(R.id.ScriptStyle_News_ThreeImage_readingVolume_img);
    }

    /**
     * Returns without touching any view when data is null or not a ScriptsBean.
     */
    public <T> void setData(T data) {

        if (data==null) return;

        if (!(data instanceof ColumnChildBean.ScriptsBean)) return;

        final ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;


        //页面点击
        setViewClick(bean);
        // The loop bound is the size of the full-size path list, so the low-resolution list may be
        // shorter. Indices past 2 match no slot and do nothing. Slots with no matching entry, for
        // example slot 3 when the list holds two paths, are not reset in this call.
        for (int i =0;i<bean.getCoverimgPathList().size();i++){
            // Each index is handled in its own try, so a failure on one picture does not stop the
            // others from loading.
            try{
                if (i==0){
                    FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01,bean.getCoverimgLowPathList().get(i),bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
                if (1==i){
                    FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02,bean.getCoverimgLowPathList().get(i),bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
                if (2==i){
                    FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03,bean.getCoverimgLowPathList().get(i),bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                }
            }catch (Exception e){
                // Reached when the low-resolution list has no entry at i, or the first load
                // throws. The retry passes an empty low path with the same full path. For example,
                // with three full paths and two low paths, index 2 ends here.
                try{
                    if (i==0){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01,"",bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1==i){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02,"",bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                    if (2==i){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03,"",bean.getCoverimgPathList().get(i), AppResource.AppMipmap.perch_pic_small);
                    }
                }catch (Exception ioe){
                    // If the retry also throws, the slot gets the string "null" as its full path
                    // and shows the small placeholder.
                    if (i==0){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_01,"","null", AppResource.AppMipmap.perch_pic_small);
                    }
                    if (1==i){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_02,"","null", AppResource.AppMipmap.perch_pic_small);
                    }
                    if (2==i){
                        FrescoUtils.setFrescoImg(ScriptStyle_News_ThreeImage_Pic_03,"","null", AppResource.AppMipmap.perch_pic_small);
                    }
                }
            }

        }
        // A top tag of "1" shows the title through TextViewUtils.showTopImage; any other value
        // shows it unchanged.
        if (bean.getReleaseToptag().equals("1")){
            ScriptStyle_News_ThreeImage_Title.setText(TextViewUtils.showTopImage(context,bean.getTitle()));
        }else{
            ScriptStyle_News_ThreeImage_Title.setText(bean.getTitle());
        }


        setReadingVolumeText(ScriptStyle_News_ThreeImage_readingVolume,ScriptStyle_News_ThreeImage_readingVolume_img,bean);


        // A zero creation time hides the time view; otherwise the value is formatted as a date
        // string.
        if (bean.getReleaseCreateTime() !=0){
            ScriptStyle_News_ThreeImage_time.setVisibility(View.VISIBLE);
            ScriptStyle_News_ThreeImage_time.setText(MyTimeUtil.getStandardDate(bean.getReleaseCreateTime() + ""));
        }else {
            ScriptStyle_News_ThreeImage_time.setVisibility(View.GONE);
        }


        if (bean.getSource()!=null&&!"".equals(bean.getSource())){
            ScriptStyle_News_ThreeImage_source.setVisibility(View.VISIBLE);
            // Sources over 16 characters keep their first 16 plus "...", so 17 characters become
            // 19.
            if (bean.getSource().length() > 16){
                ScriptStyle_News_ThreeImage_source.setText(bean.getSource().substring(0,16)+"...");
            }else{
                ScriptStyle_News_ThreeImage_source.setText(bean.getSource());
            }
        }else{
            ScriptStyle_News_ThreeImage_source.setVisibility(View.GONE);
        }


        // The icon is shown only when the word text is non-empty, and only while the global flag
        // is on. Otherwise it keeps its earlier visibility.
        if (AppResource.AppOther.isShowReadingNewspapers){
            if (bean.getWord()!=null&&bean.getWord().length()>0){
                ScriptStyle_News_ThreeImage_dubao_img.setVisibility(View.VISIBLE);
            }else{
                ScriptStyle_News_ThreeImage_dubao_img.setVisibility(View.GONE);
            }
        }

        // A fresh listener on every bind keeps the click tied to this bean's title, word and
        // source id.
        ScriptStyle_News_ThreeImage_dubao_img.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                FloatingViewUtils.show((BaseAppCompatActivity) context,bean.getTitle(),bean.getWord(),bean.getReleaseSourceId());
            }
        });

    }


}
