/*
 * Binds a list of script items into a grid and, on tap, opens the vertical video screen through
 * ARouter with the loaded items, the column id and the tapped position. The list is held by
 * reference and read at click time, so items the caller adds to it are included in the next
 * launch.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_Grid.Video_Grid_ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频宫格适配器，点击打开竖屏滑动的小视频页面
 */
public class VideoGridRecAdapter extends RecyclerView.Adapter<Video_Grid_ViewHolder> {

    private Context context;
    private List<ColumnChildBean.ScriptsBean> list;
    private String columnId;//栏目ID，小视频页面继续分页加载用

    public VideoGridRecAdapter(Context context, List<ColumnChildBean.ScriptsBean> list, String columnId) {
        this.context = context;
        this.list = list;
        this.columnId = columnId;
    }

    @NonNull
    @Override
    public Video_Grid_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderHelper.getInstance().getVideo_Grid_ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Video_Grid_ViewHolder holder, int position) {
        holder.setData(list.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured in onBindViewHolder, so
                // it stays right after rows move; it is NO_POSITION (-1) when the row is no longer
                // in the adapter.
                int position = holder.getAdapterPosition();
                Log.d("VideoGridRecAdapter", "打开小视频 columnId --> " + columnId + "   position --> " + position);
                // 当前已加载的全部数据交给小视频页面，index 为下一页的起始位置
                ARouter.getInstance().build("/module_douyin/DouYinActivity")
                        .withSerializable("dataList", new ArrayList<>(list))
                        .withInt("index", list.size())
                        .withSerializable("paramList", new ArrayList<>(list))
                        .withString("columnId", columnId)
                        .withInt("position", position)
                        .navigation(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }
}
