/*
 * Base for single-layout lists. onCreateViewHolder inflates the layoutId given at construction
 * into a RecyclerViewHolder, and onBindViewHolder wires the row click, then calls the subclass's
 * convert with the item. The RecyclerView captured in onAttachedToRecyclerView is passed back to
 * the item click listener.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 通用单布局列表适配器，子类在 convert 中绑定数据
 */
public abstract class MyRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context context;
    protected List<T> list;
    private int layoutId;
    /**
     * Set when the adapter is attached; null until then.
     */
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * 条目内控件的点击，由子类在 convert 中把控件和下标交给它
     */
    protected ViewOnClickListener viewOnClickListener;

    public MyRecyclerAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * 绑定数据
     */
    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerViewHolder holder, int position) {
        // The row listener is set before convert runs, so a convert that sets its own click
        // listener on holder.itemView replaces this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at tap time, so it follows inserts and removals; it can
                    // be RecyclerView.NO_POSITION.
                    onItemClickListener.onItemClick(recyclerView, v, holder.getAdapterPosition());
                }
            }
        });
        // convert receives the item and its bind-time position.
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setViewOnClickListener(ViewOnClickListener viewOnClickListener) {
        this.viewOnClickListener = viewOnClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public interface ViewOnClickListener {
        void ViewOnClick(View view, int position);
    }
}
