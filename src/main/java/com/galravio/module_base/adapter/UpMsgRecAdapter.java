/*
 * Shows an array of strings as a RecyclerView list, one row per element, each row inflated from
 * item_up_msg with its text set from the element at that position.
 */
package com.galravio.module_base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.R;

/**
 * 版本更新内容列表，每行一条
 */
public class UpMsgRecAdapter extends RecyclerView.Adapter<UpMsgRecAdapter.ViewHolder> {

    private Context context;
    private String[] msgList;

    public UpMsgRecAdapter(Context context, String[] msgList) {
        this.context = context;
        this.msgList = msgList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row take its layout params
        // from the RecyclerView, which then attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_up_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.item_up_msg_txt.setText(msgList[position]);
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list instead of a crash.
        return msgList == null ? 0 : msgList.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_up_msg_txt;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_up_msg_txt = itemView.findViewById(R.id.item_up_msg_txt);
        }
    }
}
