/*
 * Shows the share sheet's icons in a RecyclerView. Each Map in the list supplies a picture URI and
 * a label, and a tap reports the row index to the listener registered with setOnItemClickListener.
 * The list is held by reference, so getItemCount follows whatever the caller's list holds at the
 * time.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.R;

import java.util.List;
import java.util.Map;

/**
 * description: 底部分享弹窗的图标列表
 * 每项是一个 Map："pic" 为 Fresco 图片地址(如 "res://mipmap/<id>")，"name" 为显示名字
 */
public class BottomShareGridRecAdapter extends RecyclerView.Adapter<BottomShareGridRecAdapter.ViewHolder> {

    private Context mContext;
    private List<Map<String, String>> list;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BottomShareGridRecAdapter(Context mContext, List<Map<String, String>> list) {
        this.mContext = mContext;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_bottom_share_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A missing "pic" or "name" key gives null from Map.get, and that null is passed on
        // unchanged.
        holder.item_bottomShare_pic.setImageURI(list.get(position).get("pic"));
        holder.item_bottomShare_name.setText(list.get(position).get("name"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when tapped, not captured at bind time, so it follows
                    // later inserts and removals; it can be RecyclerView.NO_POSITION while the row
                    // is being removed.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView item_bottomShare_pic;
        private TextView item_bottomShare_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_bottomShare_pic = itemView.findViewById(R.id.item_bottomShare_pic);
            item_bottomShare_name = itemView.findViewById(R.id.item_bottomShare_name);
        }
    }

}
