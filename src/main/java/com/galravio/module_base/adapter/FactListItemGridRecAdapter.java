/*
 * Shows the images of one report item as a grid. Each cell passes its low-res path and its full
 * path to FrescoUtils with the small placeholder, and a tap hands the listener the cell index plus
 * the whole full-image list. The paths list decides the cell count, while lowPaths may be null or
 * shorter.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.FrescoUtils;

import java.util.List;

/**
 * 爆料条目中的图片宫格(三列)，先显示低清图，点击时交出高清图地址
 */
public class FactListItemGridRecAdapter extends RecyclerView.Adapter<FactListItemGridRecAdapter.ViewHolder> {

    private Context context;
    private List<String> lowPaths;//低清图
    private List<String> paths;//原图
    private OnItemClickListener onItemClickListener;

    public FactListItemGridRecAdapter(Context context, List<String> lowPaths, List<String> paths) {
        this.context = context;
        this.lowPaths = lowPaths;
        this.paths = paths;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_fact_list_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Example: with 3 paths and 2 lowPaths, the third cell gets an empty low-res path instead
        // of an index error; a null lowPaths does the same for every cell.
        String lowPath = lowPaths != null && position < lowPaths.size() ? lowPaths.get(position) : "";
        // paths is indexed directly; getItemCount returns 0 when it is null, so no cell is bound
        // in that case.
        FrescoUtils.setFrescoImg(holder.item_fact_list_grid_pic, lowPath, paths.get(position), AppResource.AppMipmap.perch_pic_small);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The index is read at tap time, and the full list goes with it, so the
                    // receiver gets every full-size path, not just the tapped one.
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), paths);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, List<String> paths);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView item_fact_list_grid_pic;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_fact_list_grid_pic = itemView.findViewById(R.id.item_fact_list_grid_pic);
        }
    }
}
