/*
 * Shows top-level comments. One app-wide flag decides whether every row is a reply-capable
 * HolderCommentLV1 or a read-only HolderCommentOld. getItemViewType reads the flag,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds by checking the
 * holder's class.
 */
package com.galravio.module_comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_comment.R;
import com.galravio.module_comment.ViewHolder.HolderCommentLV1;
import com.galravio.module_comment.ViewHolder.HolderCommentOld;

import java.util.List;

public class CommentRecAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private OnItemClickListener itemClickListener;

    /**
     * The view-type codes: 0 is the read-only row and 1 is the reply-capable row.
     */
    private int HolderOld = 0;
    private int HolderLV1 = 1;

    private List<CommentBean.DataBean.ListBean> list;

    public CommentRecAdapter(Context mContext, List<CommentBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 1 gets the read-only layout.
        if (viewType == HolderLV1) {
            return new HolderCommentLV1(mContext, View.inflate(mContext, R.layout.item_comment_lv_1, null));
        } else {
            return new HolderCommentOld(mContext, View.inflate(mContext, R.layout.item_comment_old, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not its position, decides how to bind. The LV1 holder also receives
        // true and "news" along with the item.
        if (holder instanceof HolderCommentLV1){
            ((HolderCommentLV1) holder).setData(list.get(position), true,"news");
        }else if (holder instanceof HolderCommentOld){
            ((HolderCommentOld) holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag is read on every call, so all positions get the same type. If the flag changes,
        // new rows can differ from ones already created.
        if (AppResource.AppOther.Comment_News_CanReply) {
            return HolderLV1;
        } else {
            return HolderOld;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
