/*
 * Shows the selected images in a row and reports delete taps through OnItemRemoveListener without
 * touching the list itself. The list is shared by reference with its owner. Removing the item and
 * making the matching notify call are the listener's job.
 */
package com.galravio.module_fact.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_fact.R;
import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * 发布有料 已选图片列表(横向)，每张显示缩略图和删除按钮，删除交给调用方处理
 */
public class FactFileListAdapter extends RecyclerView.Adapter<FactFileListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ImageItem> fileList;//与发布页共用的文件集合
    private OnItemRemoveListener onItemRemoveListener;

    public FactFileListAdapter(Context context, ArrayList<ImageItem> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fact_file_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Log.d("FactFileListAdapter", "发布有料 已选文件 --> " + fileList.get(position).getUri());
        // Each thumbnail comes from the picked item's uri.
        FrescoUtils.setFrescoImg(holder.item_factFile_pic, fileList.get(position).getUri());
        holder.item_factFile_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind, because earlier
                // removals shift the items. A tap does nothing when there is no listener or the
                // position is NO_POSITION during a pending layout.
                if (onItemRemoveListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemRemoveListener.onItemRemove(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return fileList == null ? 0 : fileList.size();
    }

    public void setOnItemRemoveListener(OnItemRemoveListener onItemRemoveListener) {
        this.onItemRemoveListener = onItemRemoveListener;
    }

    /**
     * Receives the adapter position of the tapped item. The implementer must remove that item from
     * the shared list and notify this adapter, or the row stays.
     */
    public interface OnItemRemoveListener {
        void onItemRemove(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView item_factFile_pic;
        ImageView item_factFile_delete;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_factFile_pic = itemView.findViewById(R.id.item_factFile_pic);
            item_factFile_delete = itemView.findViewById(R.id.item_factFile_delete);
        }
    }
}
