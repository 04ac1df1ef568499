/*
 * Shows a column as one horizontally scrolling row of entries with an optional header and a more
 * link. The constructor fixes a left-to-right horizontal LinearLayoutManager and binds a
 * HorizontalRecAdapter to the holder's own list. setData refills that list in place and notifies
 * the adapter, and the more link opens the column page with the bound bean.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.HorizontalRecAdapter;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 水平滑动列表View
 * Holder for a column shown as a single horizontal scrolling row.
 */

public class HolderHorizontalRec extends RecyclerView.ViewHolder {

    private Context context;//上下文
    private RelativeLayout component_Rec_H_title_layout;//标题布局
    private TextView component_Rec_H_title_name;//标题名字
    private LinearLayout component_Rec_H_title_more;//更多布局
    private RecyclerView component_Rec_H_view;
    /**
     * The adapter shares this list by reference, which is why setData mutates it instead of
     * assigning a new one.
     */
    private List<ColumnChildBean.ScriptsBean> data = new ArrayList<>();
    private HorizontalRecAdapter adapter;
    private TextView component_Rec_H_title_more_txt;
    private ImageView component_Rec_H_title_more_img;

    public HolderHorizontalRec(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;

        component_Rec_H_title_layout = itemView.findViewById(R.id.component_Rec_H_title_layout);
        component_Rec_H_title_name = itemView.findViewById(R.id.component_Rec_H_title_name);
        component_Rec_H_title_more = itemView.findViewById(R.id.component_Rec_H_title_more);
        component_Rec_H_view = itemView.findViewById(R.id.component_Rec_H_view);
        // Passing false keeps the normal item order, with the first entry at the left.
        component_Rec_H_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        adapter = new HorizontalRecAdapter(context, data);
        component_Rec_H_view.setAdapter(adapter);

        component_Rec_H_title_more_txt = itemView.findViewById(R.id.component_Rec_H_title_more_txt);
        component_Rec_H_title_more_img = itemView.findViewById(R.id.component_Rec_H_title_more_img);

    }

    public void setData(ColumnChildBean bean) {
        // The list is emptied even for a null bean. The return then skips the title updates.
        data.clear();
        // The early notify makes the adapter drop stale items immediately, so a null bean leaves
        // an empty row rather than the previous column's entries.
        adapter.notifyDataSetChanged();
        if (bean == null) { return; }
        //设置标题
        if (bean.getColumnHeaderflag() == 1) {
            component_Rec_H_title_layout.setVisibility(View.VISIBLE);
            component_Rec_H_title_name.setText(bean.getColumnName());
            // More is visible for any non-zero tag and hidden, without its listener, when tag is 0.
            if (bean.getTag() != 0) {
                component_Rec_H_title_more.setVisibility(View.VISIBLE);
                component_Rec_H_title_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured bean is the one bound in this call, and a rebinding
                        // installs a new listener for the new column.
                        PageUtils.getInstance().toColumnActivity(bean,false);
                    }
                });
            } else {
                component_Rec_H_title_more.setVisibility(View.GONE);
                component_Rec_H_title_more.setOnClickListener(null);
            }
        } else {
            // Hiding the header leaves the more link's visibility and listener as they were from
            // the last bind.
            component_Rec_H_title_layout.setVisibility(View.GONE);
        }
        //设置数据源
        data.addAll(bean.getScripts());
        // A second notify is needed because the list changed again after the first one.
        adapter.notifyDataSetChanged();
        component_Rec_H_view.setFocusableInTouchMode(false);
        // Focus is requested only after the new data is in place, with touch-mode focus turned off
        // first.
        component_Rec_H_view.requestFocus();
    }

}
