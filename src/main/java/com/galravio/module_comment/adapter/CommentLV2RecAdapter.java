/*
 * Shows a list of reply comments in HolderCommentLV2 rows, showing at most showItemCount entries.
 * addShowCount raises that cap by ten at a time.
 */
package com.galravio.module_comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_comment.R;
import com.galravio.module_comment.ViewHolder.HolderCommentLV2;

import java.util.List;

public class CommentLV2RecAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener itemClickListener;

    private List<CommentBean.DataBean.ListBean> list;
    /**
     * The first ten items show. Each call to addShowCount raises the cap by ten.
     */
    private int showItemCount = 10;//显示多少条

    public CommentLV2RecAdapter(Context mContext, List<CommentBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every position gets a HolderCommentLV2 rows.
        return new HolderCommentLV2(mContext, View.inflate(mContext, R.layout.item_comment_lv_2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderCommentLV2){
            ((HolderCommentLV2) holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // The count is the smaller of the cap and the list size. With 25 items, the cap of 10
        // gives 10; after two addShowCount calls the cap is 30, which gives 25.
        return showItemCount > list.size()?list.size():showItemCount;
    }

    /**
     * Only the cap changes here; the caller must notify the adapter before more rows appear.
     */
    public void addShowCount(){
        showItemCount = showItemCount+10;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so RecyclerView only recycles a holder into the
        // same position.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
