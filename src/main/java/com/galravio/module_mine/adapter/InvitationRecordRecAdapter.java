/*
 * Shows invitation records in a RecyclerView, one row per InvitationRecordBean.DataBean, filled
 * with the record's time, phone and nickname. The caller's list is kept by reference and read on
 * every bind and count, so changes to it appear only after the adapter is notified.
 */
package com.galravio.module_mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_mine.R;
import com.galravio.module_mine.bean.InvitationRecordBean;

import java.util.List;

public class InvitationRecordRecAdapter extends RecyclerView.Adapter<InvitationRecordRecAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Rows in display order; getItemCount calls size() on it, so it must not be null.
     */
    private List<InvitationRecordBean.DataBean> list;

    public InvitationRecordRecAdapter(Context mContext, List<InvitationRecordBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_invitation_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The time value is concatenated with "000" before formatting, which scales a whole number
        // by 1000 as text, e.g. 1600000000 becomes "1600000000000".
        holder.invitation_record_time.setText(MyTimeUtil.date2String(list.get(position).getTime()+"000"));
        holder.invitation_record_phone.setText(list.get(position).getPhone());
        holder.invitation_record_name.setText(list.get(position).getNick());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView invitation_record_time;
        private TextView invitation_record_phone;
        private TextView invitation_record_name;

        /**
         * Looks up the three row TextViews once, so each bind reuses them instead of searching the
         * row again.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            invitation_record_time = itemView.findViewById(R.id.invitation_record_time);
            invitation_record_phone = itemView.findViewById(R.id.invitation_record_phone);
            invitation_record_name = itemView.findViewById(R.id.invitation_record_name);
        }
    }

}
