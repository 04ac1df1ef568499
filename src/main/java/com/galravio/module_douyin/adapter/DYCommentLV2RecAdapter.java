/*
 * Shows a capped slice of a comment's replies and reveals more on demand. getItemCount reports at
 * most showItemCount items from the head of the list, starting at 2. The adapter keeps the
 * caller's list reference, and the expand methods raise the cap and post insertion notifications
 * so RecyclerView adds the new rows without a full refresh.
 */
package com.galravio.module_douyin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.ViewHolder.HolderDYCommentLV2;

import java.util.List;

public class DYCommentLV2RecAdapter extends RecyclerView.Adapter {
    private List<CommentBean.DataBean.ListBean> list;
    /**
     * Upper bound on visible rows; the visible count is min(showItemCount, list.size()).
     */
    private int showItemCount = 2;
    private Context mContext;
    private OnItemClickListener itemClickListener;

    public DYCommentLV2RecAdapter(final Context mContext, List<CommentBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HolderDYCommentLV2(mContext, View.inflate(mContext, R.layout.item_dy_comment_lv_2, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HolderDYCommentLV2) {
            ((HolderDYCommentLV2) holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return showItemCount > list.size() ? list.size() : showItemCount;
    }

    public void setShowCount(int count) {
        showItemCount = count;
    }

    public int getShowCount() {
        return showItemCount;
    }

    /**
     * Only acts while hidden items remain. With 5 items and a cap of 2, the cap becomes 4 and rows
     * 2 and 3 are announced; on the next call the cap becomes 6, above 5, so one row at position 4
     * is announced, since showItemCount - list.size() is 1 in that branch.
     */
    public void NotifyItemRangeInserted() {
        if (showItemCount < list.size()){
            showItemCount+=2;
            if (showItemCount<=list.size()){
                notifyItemRangeInserted(showItemCount - 2,2);
            }else {
                notifyItemRangeInserted(showItemCount - 2,showItemCount-list.size());
            }
        }

    }

    /**
     * Counts one more visible row and announces it at position 0, for an item the caller has put
     * at the head of the shared list; returns whether more than two items now exist.
     */
    public boolean NotifyItemRangeInsertedForTop() {
        showItemCount += 1;
        notifyItemRangeInserted(0, 1);
        return list.size() > 2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
