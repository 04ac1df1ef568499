/*
 * Binds a column's header row by setting the column name, showing or hiding the header block on
 * request, and wiring a more link that opens the column's page. setData accepts any type but acts
 * only on a ColumnChildBean, and the captured bean is what the more link later passes to
 * PageUtils.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.PageUtils;

/**
 * 专栏标题
 */

public class ColumnTitle_ViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    public View itemView;//item布局
    private LinearLayout column_title_layout;//标题布局
    private TextView column_title_name;//标题名称
    private LinearLayout column_title_more;//查看更多
    private TextView column_title_more_txt ;


    public ColumnTitle_ViewHolder(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        column_title_name = itemView.findViewById(R.id.column_title_name);
        column_title_more_txt = itemView.findViewById(R.id.column_title_more_txt);
        column_title_more = itemView.findViewById(R.id.column_title_more);
        column_title_layout = itemView.findViewById(R.id.column_title_layout);

    }

    public <T> void setData(T data,boolean isHideTitle) {
        // A null or non-ColumnChildBean argument returns before any view changes, so a recycled
        // row keeps whatever it showed before.
        if (data == null || !(data instanceof ColumnChildBean)) { return; }
        ColumnChildBean bean = (ColumnChildBean) data;
        // The name is written before the visibility check, so it is updated whether or not the
        // header is shown.
        column_title_name.setText(bean.getColumnName());
        //设置标题布局的显示隐藏
        if (isHideTitle){
            column_title_layout.setVisibility(View.GONE);
        }else {
            column_title_layout.setVisibility(View.VISIBLE);
        }


        // The more link is shown only when tag is exactly 1. For other tags it is hidden and its
        // listener dropped.
        if (1 == bean.getTag()) {
            column_title_more.setVisibility(View.VISIBLE);
            column_title_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures the bean bound in this call, and each rebinding
                    // replaces it with one for the new column.
                    PageUtils.getInstance().toColumnActivity(bean,false);
                }
            });
        } else {
            column_title_more.setVisibility(View.GONE);
            column_title_more.setOnClickListener(null);
        }
    }
}
