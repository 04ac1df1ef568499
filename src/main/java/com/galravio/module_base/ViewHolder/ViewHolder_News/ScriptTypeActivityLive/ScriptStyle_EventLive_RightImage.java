/*
 * Binds a ScriptsBean into a row with a small cover on the right, a title and a live-sign icon,
 * and reuses the base click handler. The constructor looks up the views and sets the sign once,
 * and each setData call rebinds the click, cover and title. Unlike the left-image row it has no
 * selection marker, so the inherited marker field stays null here.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeActivityLive;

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

public class ScriptStyle_EventLive_RightImage extends BaseScriptStyleHolder {
    /**
     * Same reference as ViewHolder.itemView, kept as a public field.
     */
    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_EventLive_RightImage_Pic;
    private TextView ScriptStyle_EventLive_RightImage_Title;
    private ImageView ScriptStyle_EventLive_Sign;

    public ScriptStyle_EventLive_RightImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_EventLive_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_EventLive_RightImage_Pic);
        ScriptStyle_EventLive_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_EventLive_RightImage_Title);
        ScriptStyle_EventLive_Sign = itemView.findViewById(R.id.ScriptStyle_EventLive_Sign);
        ScriptStyle_EventLive_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_TvLive_Sign);

    }

    public <T> void setData(T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;

            setViewClick(bean);
            try {
                // A null or empty low-resolution list throws here and retries with only the full
                // cover path; if that list fails too, empty paths leave just the small placeholder
                // resource.
                FrescoUtils.setFrescoImg(ScriptStyle_EventLive_RightImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try{
                    FrescoUtils.setFrescoImg(ScriptStyle_EventLive_RightImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(ScriptStyle_EventLive_RightImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
                }
            }
            // The title is set outside the try blocks, so it is still bound when the first two
            // image tries fail.
            ScriptStyle_EventLive_RightImage_Title.setText(bean.getTitle());
        }
    }

}
