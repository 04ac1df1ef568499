/*
 * Lists report entries. onCreateViewHolder inflates item_fact_list and gets its holder from the
 * ViewHolderHelper singleton, onBindViewHolder hands each ListBean and its position to the holder,
 * and a whole-row tap reports the current adapter position to an optional listener.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.ViewHolder.ViewHolder_List.Fact_List_Data_ViewHolder;

import java.util.List;

/**
 * 爆料(有料)列表适配器
 */
public class FactListRecAdapter extends RecyclerView.Adapter<Fact_List_Data_ViewHolder> {

    private Context context;
    private List<FactListBean.DataBean.ListBean> list;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public FactListRecAdapter(Context context, List<FactListBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Fact_List_Data_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolderHelper.getInstance().getFact_List_Data_ViewHolder(context,
                LayoutInflater.from(context).inflate(R.layout.item_fact_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Fact_List_Data_ViewHolder holder, int position) {
        // The position passed here is the bind-time one, while the click below reads
        // getAdapterPosition at tap time, so the two can differ after inserts or removals that
        // cause no rebind.
        holder.setData(list.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
