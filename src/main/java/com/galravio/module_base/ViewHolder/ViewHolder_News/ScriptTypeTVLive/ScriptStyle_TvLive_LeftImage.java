/*
 * TV-live list row in the left-image layout with an optional selection box, extending
 * BaseScriptStyleHolder. The constructor finds the box, cover, title and badge views and sets the
 * badge once. Each setData call either shows the box with a checked or unchecked icon taken from
 * the bean, or hides it and wires the click; it then loads the cover with a fallback and sets the
 * title.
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
 * 电视直播 LeftImage 样式
 */
public class ScriptStyle_TvLive_LeftImage extends BaseScriptStyleHolder {
    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_TvLive_LeftImage_Pic;
    private TextView ScriptStyle_TvLive_LeftImage_Title;
    private ImageView ScriptStyle_TvLive_Sign;

    public ScriptStyle_TvLive_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        // The inherited ScriptStyle_Select_Pic must exist in this layout; a missing id gives null,
        // and setData fails on its first visibility change.
        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);
        ScriptStyle_TvLive_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_TvLive_LeftImage_Pic);
        ScriptStyle_TvLive_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_TvLive_LeftImage_Title);
        ScriptStyle_TvLive_Sign = itemView.findViewById(R.id.ScriptStyle_TvLive_Sign);
        ScriptStyle_TvLive_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_TvLive_Sign);
    }

    /**是否选中*/
    private boolean isSelect = false;
    public <T> void setData(T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;

            // 选择模式下显示选择框, 不设置点击; 否则隐藏选择框, 点击打开详情
            if(bean.isSelectState()){
                ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
                // isSelect is overwritten from the bean on each bind in select mode, so the bean,
                // not this field, decides the icon the next time.
                isSelect = bean.isSelect();
                if(isSelect){
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                }else {
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                }
            }else{
                ScriptStyle_Select_Pic.setVisibility(View.GONE);
                // Only this branch clears the old listener, immediately before setViewClick;
                // select mode keeps any listener from an earlier bind.
                itemView.setOnClickListener(null);

                setViewClick(bean);
            }
            // When the low-res path is missing but a full cover is present, the second call loads
            // just the full cover with the small placeholder.
            try {
                // 先加载低清和高清封面, 失败时只用高清封面, 再失败只显示占位图
                FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try{
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(ScriptStyle_TvLive_LeftImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
                }
            }
            ScriptStyle_TvLive_LeftImage_Title.setText(bean.getTitle());
        }
    }
}
