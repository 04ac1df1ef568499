/*
 * Binds a ScriptsBean into a row with a small cover on the left, a title and a live-sign icon, and
 * adds a selection mode for choosing items. When the bean reports selection state, the row shows a
 * checked or unchecked marker from the inherited field and attaches no click handler. Otherwise
 * the marker is hidden and the base click handler is attached. The cover loading falls back
 * through the same three tries as the other live rows.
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

public class ScriptStyle_EventLive_LeftImage extends BaseScriptStyleHolder {
    public View itemView;
    private Context context;

    private SimpleDraweeView ScriptStyle_EventLive_LeftImage_Pic;
    private TextView ScriptStyle_EventLive_LeftImage_Title;
    private ImageView ScriptStyle_EventLive_Sign;

    public ScriptStyle_EventLive_LeftImage(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;

        // setData uses this inherited marker on every bind, so it must be found here or the first
        // bind throws.
        ScriptStyle_Select_Pic = itemView.findViewById(R.id.ScriptStyle_Select_Pic);
        ScriptStyle_EventLive_LeftImage_Pic = itemView.findViewById(R.id.ScriptStyle_EventLive_LeftImage_Pic);
        ScriptStyle_EventLive_LeftImage_Title = itemView.findViewById(R.id.ScriptStyle_EventLive_LeftImage_Title);
        ScriptStyle_EventLive_Sign = itemView.findViewById(R.id.ScriptStyle_EventLive_Sign);
        ScriptStyle_EventLive_Sign.setImageResource(AppResource.AppMipmap.ScriptStyle_TvLive_Sign);
    }

    /**是否选中*/
    private boolean isSelect = false;
    public <T> void setData(T data){
        if(data!=null && data instanceof ColumnChildBean.ScriptsBean){
            ColumnChildBean.ScriptsBean bean = (ColumnChildBean.ScriptsBean) data;

            if(bean.isSelectState()){
                ScriptStyle_Select_Pic.setVisibility(View.VISIBLE);
                isSelect = bean.isSelect();
                if(isSelect){
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_select);
                }else {
                    ScriptStyle_Select_Pic.setImageResource(R.mipmap.item_un_select);
                }
            }else{
                ScriptStyle_Select_Pic.setVisibility(View.GONE);
                // Clearing first removes any listener left by an earlier binding before
                // setViewClick attaches a new one for this bean.
                itemView.setOnClickListener(null);

                setViewClick(bean);
            }
            try {
                // Low-resolution and full paths first, then the full path only, then empty paths
                // with the small placeholder.
                FrescoUtils.setFrescoImg(ScriptStyle_EventLive_LeftImage_Pic,bean.getCoverimgLowPathList().get(0),bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } catch (Exception e) {
                try{
                    FrescoUtils.setFrescoImg(ScriptStyle_EventLive_LeftImage_Pic,"",bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
                }catch (Exception e1){
                    FrescoUtils.setFrescoImg(ScriptStyle_EventLive_LeftImage_Pic,"","", AppResource.AppMipmap.perch_pic_small);
                }
            }
            ScriptStyle_EventLive_LeftImage_Title.setText(bean.getTitle());
        }
    }
}
