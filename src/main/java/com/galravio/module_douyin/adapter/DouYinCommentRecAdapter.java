/*
 * Lists top-level comments, choosing between two row layouts by a global flag. getItemViewType
 * reads AppResource.AppOther.Comment_DY_CanReply, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder dispatches on the holder's class to call the right setData.
 */
package com.galravio.module_douyin.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.ViewHolder.HolderDYCommentLV1;
import com.galravio.module_douyin.ViewHolder.HolderDYCommentOld;

import java.util.List;

public class DouYinCommentRecAdapter extends RecyclerView.Adapter {
    private List<CommentBean.DataBean.ListBean> list;
    private Context mContext;
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; any type other
     * than HolderLV1 gets the old layout.
     */
    private int HolderOld = 0, HolderLV1 = 1;

    public DouYinCommentRecAdapter(Context mContext, List<CommentBean.DataBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HolderLV1) {
            return new HolderDYCommentLV1(mContext, View.inflate(mContext, R.layout.item_dy_comment_lv_1, null));
        } else {
            return new HolderDYCommentOld(mContext, View.inflate(mContext, R.layout.item_dy_comment_old, null));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches by holder class rather than view type, so each holder receives the setData
        // signature it declares.
        if (holder instanceof HolderDYCommentLV1) {
            ((HolderDYCommentLV1) holder).setData(list.get(position),true,"news");
        } else if (holder instanceof HolderDYCommentOld) {
            ((HolderDYCommentOld) holder).setData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flag is read for each position, so all rows laid out while it holds one value share
        // the same type.
        if (AppResource.AppOther.Comment_DY_CanReply) {
            return HolderLV1;
        }
        return HolderOld;
    }
}
