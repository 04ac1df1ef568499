/*
 * Feeds a horizontal list of a column's scripts. Each row is inflated from
 * item_listitem_horizontal_news into a holder from the ViewHolderHelper singleton, and that holder
 * receives its ScriptsBean in onBindViewHolder; the adapter registers no click handling of its
 * own.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_List.News_HorizontalList_ViewHolder;

import java.util.List;

/**
 * 横向滑动列表适配器，条目自己处理点击
 */
public class HorizontalRecAdapter extends RecyclerView.Adapter<News_HorizontalList_ViewHolder> {

    private Context context;
    private List<ColumnChildBean.ScriptsBean> list;

    public HorizontalRecAdapter(Context context, List<ColumnChildBean.ScriptsBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public News_HorizontalList_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderHelper.getInstance().getNews_HorizontalList_ViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_listitem_horizontal_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull News_HorizontalList_ViewHolder holder, int position) {
        // The whole bean is passed, and the holder decides what to show from it.
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty; the list is held by reference, not copied.
        return list == null ? 0 : list.size();
    }
}
