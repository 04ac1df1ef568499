/*
 * Shows a column's scripts as a grid whose cell layout is one adapter-wide style, not a per-item
 * one. getItemViewType returns that style for every position, and onCreateViewHolder picks the
 * layout from it. Each cell binds through a Default_Grid_ViewHolder from ViewHolderHelper and
 * reports taps by adapter position.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_Grid.Default_Grid_ViewHolder;

import java.util.List;

/**
 * 栏目宫格列表适配器
 * 布局 0：小图标 + 名称(入口宫格)；布局 1：大图 + 标题
 */
public class GridRecAdapter extends RecyclerView.Adapter<Default_Grid_ViewHolder> {

    private Context context;
    private List<ColumnChildBean.ScriptsBean> list;
    private int layoutStyle = 0;//宫格布局样式
    private OnItemClickListener onItemClickListener;

    public GridRecAdapter(Context context, List<ColumnChildBean.ScriptsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 切换宫格布局样式 0 / 1
     */
    public void refreshLayout(int layoutStyle) {
        // Only stores the value; the new layout shows once RecyclerView next asks for view types,
        // for example after the caller notifies a data change.
        this.layoutStyle = layoutStyle;
    }

    @Override
    public int getItemViewType(int position) {
        return layoutStyle;
    }

    @NonNull
    @Override
    public Default_Grid_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than 1, including 0 or 2, inflates item_grid_default.
        int layoutId = viewType == 1 ? R.layout.item_grid_big : R.layout.item_grid_default;
        return ViewHolderHelper.getInstance().getDefault_Grid_ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Default_Grid_ViewHolder holder, int position) {
        holder.setData(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Read at tap time, so it follows later inserts and removals.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
