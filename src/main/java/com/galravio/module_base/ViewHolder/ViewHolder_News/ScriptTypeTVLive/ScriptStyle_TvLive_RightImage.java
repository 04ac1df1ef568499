/*
 * TV-live list row in the right-image layout, extending BaseScriptStyleHolder, with no selection
 * mode. The constructor finds the cover, title and badge views and sets the live badge once.
 * setData binds only a non-null ColumnChildBean.ScriptsBean: the click via the inherited
 * setViewClick, the cover via a three-step FrescoUtils fallback with the small placeholder, then
 * the title.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive;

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

/**
 * 电视直播 RightImage 样式
 */
public class ScriptStyle_TvLive_RightImage extends BaseScriptStyleHolder {
    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_TvLive_RightImage_Pic;
    private TextView ScriptStyle_TvLive_RightImage_Title;
    private ImageView ScriptStyle_TvLive_Sign;

    public ScriptStyle_TvLive_RightImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        ScriptStyle_TvLive_RightImage_Pic = itemView.findViewById(R.id.ScriptStyle_TvLive_RightImage_Pic);
        ScriptStyle_TvLive_RightImage_Title = itemView.findViewById(R.id.ScriptStyle_TvLive_RightImage_Title);
        ScriptStyle_TvLive_Sign = itemView.findViewById(R.id.ScriptStyle_TvLive_Sign);
        ScriptStyle_TvLive_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_TvLive_Sign);

    }

    public <T> void setData(T data){
        // A null or non-ScriptsBean value skips all binding, so the views keep the previous item's
        // content.
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;

            setViewClick(bean);
            // Example: an empty coverimgPathList makes every get(0) on it throw, so the bind ends
            // at the placeholder-only call.
            try {
                // 先加载低清和高清封面, 失败时只用高清封面, 再失败只显示占位图
                FrescoUtils.setFrescoImg(ScriptStyle_TvLive_RightImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try{
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_RightImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    // This final call has no catch, so an exception here stops setData before the
                    // title is set.
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_RightImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
                }
            }
            ScriptStyle_TvLive_RightImage_Title.setText(bean.getTitle());
        }
    }

}
