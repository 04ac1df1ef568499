/*
 * Wraps a RecyclerView row so callers fetch child views by id and set them in chained calls.
 * getView looks each id up in the row once and keeps the result in a SparseArray. The setters go
 * through getView and return the same holder, so several setters can follow one another.
 */
package com.galravio.module_base.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 通用 ViewHolder，按 id 缓存控件，设置方法可链式调用
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 获取控件
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast to V is unchecked, so asking for the wrong view type fails with
        // ClassCastException where the result is assigned, not here.
        return (V) view;
    }

    /**
     * 设置文字
     */
    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    /**
     * 设置图片
     */
    public RecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }
}
