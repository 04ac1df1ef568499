/*
 * Holds one inflated row view and a context for a RecyclerView, binding no data; its own itemView
 * field hides the base one, and both are set to the same view.
 */
package com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Position栏目列表 条目
 * 目前只有 ViewHolderHelper 创建它，没有列表绑定数据
 */
public class HolderPositionName extends RecyclerView.ViewHolder {

    public View itemView;
    private Context context;

    public HolderPositionName(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
    }
}
