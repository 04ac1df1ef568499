/*
 * Grid item holder that only keeps the context and view it is given; it finds no child views and
 * has no bind method, so the row shows its inflated layout unchanged.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_Grid;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 政务的栏目网格列表中带订阅按钮的条目
 * 目前只有 ViewHolderHelper 创建它，没有列表绑定数据
 */
public class PaE_SubscriptionNum_ViewHolder extends RecyclerView.ViewHolder {

    public View itemView;
    private Context context;

    public PaE_SubscriptionNum_ViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
    }
}
