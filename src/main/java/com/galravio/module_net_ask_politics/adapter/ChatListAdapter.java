/*
 * Shows a question's reply thread as chat bubbles in a RecyclerView, each reply placed on the
 * right or the left by its user type. getItemViewType reads the reply's user type and picks a
 * view-type code. onCreateViewHolder turns that code into the matching inflated layout and holder.
 * onBindViewHolder then fills that holder's text, time and avatar from the same list entry. The
 * list is kept by reference, so a caller that changes it must notify the adapter before the next
 * layout pass.
 */
package com.galravio.module_net_ask_politics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to build the LayoutInflater in onCreateViewHolder.
     */
    private Context context;
    private List<ChatListBean.DataBean.MapBean.ReplyListBean> list;

    /**
     * Reassigned on every onCreateViewHolder call rather than once in the constructor; no other
     * method reads it.
     */
    private LayoutInflater layoutInflater;
    /**
     * View-type codes. User type 1 maps to RIGHT and any other user type to LEFT.
     * getItemViewType, onCreateViewHolder and onBindViewHolder must all use this same mapping.
     */
    private static final int RIGHT = 1;
    private static final int LEFT = 2;

    public ChatListAdapter (Context context, List<ChatListBean.DataBean.MapBean.ReplyListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        layoutInflater = LayoutInflater.from(context);

        // Stays null only for a view type other than RIGHT or LEFT, which getItemViewType never
        // returns, so one of the two cases always runs.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case RIGHT:
                // Inflated with attachToRoot false because RecyclerView attaches item views
                // itself; the parent is passed only so the layout's params resolve against it.
                View rightView = layoutInflater.inflate(R.layout.item_right_chat_frame, viewGroup, false);
                viewHolder = new RightViewHolder(rightView);
                break;

            case LEFT:
                View leftView = layoutInflater.inflate(R.layout.item_left_chat_frame, viewGroup, false);
                viewHolder = new LeftViewHolder(leftView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Each branch checks the user type again with the same rule as getItemViewType (1 is
        // right, anything else left), so the check passes whenever the list has not changed
        // between the two calls.
        if (viewHolder instanceof LeftViewHolder) {
            // The time is joined with "000" as text, not added as a number: a stored "123" reaches
            // MyTimeUtil as "123000".
            if (1 != list.get(position).getPoliticsReplyUsertype()) {
                ((LeftViewHolder) viewHolder).leftChatFrameContent.setText(list.get(position).getPoliticsReplyContent());
                ((LeftViewHolder) viewHolder).leftChatFrameTime.setText(MyTimeUtil.date2StringSecond(list.get(position).getPoliticsReplyCreatetime() + "000"));
                ((LeftViewHolder) viewHolder).itemLeftChatFrameImg.setImageURI(list.get(position).getHeadPath());
            }
        }
        if (viewHolder instanceof RightViewHolder) {
            if (1 == list.get(position).getPoliticsReplyUsertype()) {
                ((RightViewHolder) viewHolder).rightChatFrameContent.setText(list.get(position).getPoliticsReplyContent());
                ((RightViewHolder) viewHolder).rightChatFrameTime.setText(MyTimeUtil.date2StringSecond(list.get(position).getPoliticsReplyCreatetime() + "000"));
                ((RightViewHolder) viewHolder).itemRightChatFrameImg.setImageURI(list.get(position).getHeadPath());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls getItemViewType or
        // onBindViewHolder, which both index the list without a null check.
        return null == list ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView only asks for positions below getItemCount, so list.get stays in range.
        int type = list.get(position).getPoliticsReplyUsertype();

        if (2 == type) {
            return LEFT;
        } else
        if (1 == type) {
            return RIGHT;
        }

        // User types other than 1 and 2 are drawn as left bubbles, like 2.
        return LEFT;
    }

    /**
     * Holds the three views of a right-hand bubble, looked up once when the holder is created so
     * that each bind only sets values.
     */
    class RightViewHolder extends RecyclerView.ViewHolder {

        public final TextView rightChatFrameContent;
        public final TextView rightChatFrameTime;
        /**
         * Fresco view; onBindViewHolder passes the reply's headPath string to it through
         * setImageURI.
         */
        public final SimpleDraweeView itemRightChatFrameImg;

        public RightViewHolder(@NonNull View itemView) {
            super(itemView);

            rightChatFrameContent = itemView.findViewById(R.id.item_right_chat_frame_content);
            rightChatFrameTime = itemView.findViewById(R.id.item_right_chat_frame_time);
            itemRightChatFrameImg = itemView.findViewById(R.id.item_right_chat_frame_img);
        }
    }

    /**
     * Mirrors RightViewHolder for the left-hand layout, using the item_left ids.
     */
    class LeftViewHolder extends RecyclerView.ViewHolder {

        public final TextView leftChatFrameContent;
        public final TextView leftChatFrameTime;
        public final SimpleDraweeView itemLeftChatFrameImg;

        public LeftViewHolder(@NonNull View itemView) {
            super(itemView);

            leftChatFrameContent = itemView.findViewById(R.id.item_left_chat_frame_content);
            leftChatFrameTime = itemView.findViewById(R.id.item_left_chat_frame_time);
            itemLeftChatFrameImg = itemView.findViewById(R.id.item_left_chat_frame_img);
        }
    }

}
