/*
 * Grid cell holder that shows a ScriptsBean's cover and title. The constructor looks up both views
 * once, and each setData call decides which cover URLs to hand to FrescoUtils from the sizes of
 * the two path lists.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_Grid;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.FrescoUtils;

/**
 * 基本的栏目网格列表 条目(图片 + 标题)
 */
public class Default_Grid_ViewHolder extends RecyclerView.ViewHolder {

    /**
     * This public itemView shadows RecyclerView.ViewHolder's own itemView field and is given the
     * same view.
     */
    public View itemView;
    private SimpleDraweeView item_grid_pic;//图片
    private TextView item_grid_title;//标题

    public Default_Grid_ViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        item_grid_pic = itemView.findViewById(R.id.item_grid_pic);
        item_grid_title = itemView.findViewById(R.id.item_grid_title);
    }

    public void setData(ColumnChildBean.ScriptsBean bean) {
        // 有低清图时先显示低清图，没有封面时只显示占位图
        if (bean.getCoverimgPathList().size() > 0) {
            if (bean.getCoverimgLowPathList().size() > 0) {
                // Each get(0) runs only after its list's size check, so an empty list never throws
                // here; a null list would still throw on size().
                FrescoUtils.setFrescoImg(item_grid_pic, bean.getCoverimgLowPathList().get(0), bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            } else {
                FrescoUtils.setFrescoImg(item_grid_pic, "", bean.getCoverimgPathList().get(0), AppResource.AppMipmap.perch_pic_small);
            }
        } else {
            FrescoUtils.setFrescoImg(item_grid_pic, "", "", AppResource.AppMipmap.perch_pic_small);
        }
        item_grid_title.setText(bean.getTitle());
    }
}
