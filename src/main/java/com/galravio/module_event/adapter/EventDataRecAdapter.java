/*
 * Binds the list of entries inside one event: each row shows one content entry's picture, vote
 * count and title, and the shared DataBean state picks the status badge for every row. Rows come
 * from one item layout, and the inner ViewHolder keeps their views so that binding only sets
 * values. Two optional callbacks report a row position, one for a tap on the whole row and one for
 * a tap on the vote image. Both must be set before rows are bound, because binding attaches a
 * listener only when its callback already exists.
 */
package com.galravio.module_event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_event.R;
import com.galravio.module_event.bean.EventDataBean;

/**
 * Lists the content entries of one DataBean. The item count and every bind read dataBean.getContent(),
 * so the bean and its content list must be non-null before the adapter is attached.
 */
public class EventDataRecAdapter extends RecyclerView.Adapter<EventDataRecAdapter.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    private Context mContext;
    /**
     * Shared by all rows: its content list supplies the rows, and its state chooses the badge
     * shown on each of them.
     */
    private EventDataBean.DataBean dataBean;

    public EventDataRecAdapter(Context mContext, EventDataBean.DataBean dataBean) {
        this.mContext = mContext;
        this.dataBean = dataBean;
    }

    @NonNull
    @Override
    public EventDataRecAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new EventDataRecAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_event_data_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull EventDataRecAdapter.ViewHolder holder, int position) {
        // The position indexes the list directly, so the list must not shrink without a notify
        // call.
        EventDataBean.DataBean.ContentBean content = dataBean.getContent().get(position);
        // There are three image cases. With both a head path and a low path, both are passed. With
        // only a head path, the low-path slot gets an empty string. With no head path, the literal
        // string "null" is passed. The same placeholder resource is given in every branch.
        if (content.getHeadPath()!=null&&content.getHeadPath().length()>0){
            if (content.getHeadLowPath()!=null&&content.getHeadLowPath().length()>0){
                FrescoUtils.setFrescoImg(holder.item_eventRec_eventPic,content.getHeadLowPath(),content.getHeadPath(), AppResource.AppMipmap.perch_pic_big);
            }else {
                FrescoUtils.setFrescoImg(holder.item_eventRec_eventPic,"",content.getHeadPath(), AppResource.AppMipmap.perch_pic_big);
            }
        }else {
            FrescoUtils.setFrescoImg(holder.item_eventRec_eventPic,"","null", AppResource.AppMipmap.perch_pic_big);
        }
        // The int count is joined to a fixed suffix by string concatenation, so 12 is shown as
        // "12" followed by that suffix.
        holder.item_eventRec_voteCount.setText(content.getVoteCount()+"票");
        holder.item_eventRec_eventTitle.setText(content.getTitle());
        // State 1 shows the in-progress badge. Any other value shows the stopped badge and hides
        // the vote image, so that row offers no vote tap.
        if (dataBean.getState() == 1){
            holder.item_eventRec_eventStatus.setImageResource(R.mipmap.event_state_progress);
        }else {
            holder.item_eventRec_eventStatus.setImageResource(R.mipmap.event_state_stop);
            holder.item_eventRec_VoteImg.setVisibility(View.GONE);
        }
        // The listener captures the bound position and hands it to the row callback; nothing is
        // attached when no callback is set.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });
        }
        if (onClickListener != null) {
            holder.item_eventRec_VoteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListener.onClick(position);
                }
            });
        }
    }

    /**
     * Receives the position of a tapped row, which indexes dataBean's content list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the position of the row whose vote image was tapped.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

    private OnItemClickListener itemClickListener;
    private OnClickListener onClickListener;

    @Override
    public int getItemCount() {
        return dataBean.getContent().size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public void setOnClickListener(OnClickListener onClickListener) {this.onClickListener = onClickListener;}

    /**
     * Holds the five row views, looked up once from the inflated item layout, so that binding does
     * no further lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView item_eventRec_eventPic;
        private TextView item_eventRec_voteCount;
        private TextView item_eventRec_eventTitle;
        private ImageView item_eventRec_VoteImg;
        private ImageView item_eventRec_eventStatus;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_eventRec_eventPic = itemView.findViewById(R.id.item_eventDataRec_eventPic);
            item_eventRec_voteCount = itemView.findViewById(R.id.item_eventDataRec_voteCount);
            item_eventRec_eventTitle = itemView.findViewById(R.id.item_eventDataRec_eventTitle);
            item_eventRec_VoteImg = itemView.findViewById(R.id.item_eventDataRec_VoteImg);
            item_eventRec_eventStatus = itemView.findViewById(R.id.item_eventDataRec_eventStatus);
        }
    }
}
