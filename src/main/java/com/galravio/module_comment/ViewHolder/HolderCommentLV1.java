/*
 * Binds one top-level comment into its row views and, when asked, builds a nested list of its
 * replies. setData accepts any type but acts only on CommentBean.DataBean.ListBean. Each bind
 * creates a new CommentLV2RecAdapter over the comment's reply list. showReplyMore compares the
 * adapter's item count with the full list to decide whether the "more replies" button stays
 * visible, and each click raises the adapter's count and checks again.
 */
package com.galravio.module_comment.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_comment.R;
import com.galravio.module_comment.adapter.CommentLV2RecAdapter;

/**
 * 一级评论: 头像、昵称、内容、时间、点赞，下面是它的回复列表(每次显示10条，"查看更多回复"再加10条)
 */
public class HolderCommentLV1 extends RecyclerView.ViewHolder {

    /**
     * The context builds the reply list's layout manager and adapter, and is handed to
     * HolderCommentLV2.commentLike on a like tap.
     */
    private Context context;

    private SimpleDraweeView item_comment_LV1_userHead;
    private LinearLayout item_comment_LV1_like_layout;
    private ImageView item_comment_LV1_likeImg;
    private TextView item_comment_LV1_likeNum;
    private TextView item_comment_LV1_userName;
    private TextView item_comment_LV1_msg;
    private TextView item_comment_LV1_time;
    private RecyclerView item_comment_LV1_reply_Rec;
    private TextView item_comment_LV1_reply_more;

    public HolderCommentLV1(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        item_comment_LV1_userHead = itemView.findViewById(R.id.item_comment_LV1_userHead);
        item_comment_LV1_like_layout = itemView.findViewById(R.id.item_comment_LV1_like_layout);
        item_comment_LV1_likeImg = itemView.findViewById(R.id.item_comment_LV1_likeImg);
        item_comment_LV1_likeNum = itemView.findViewById(R.id.item_comment_LV1_likeNum);
        item_comment_LV1_userName = itemView.findViewById(R.id.item_comment_LV1_userName);
        item_comment_LV1_msg = itemView.findViewById(R.id.item_comment_LV1_msg);
        item_comment_LV1_time = itemView.findViewById(R.id.item_comment_LV1_time);
        item_comment_LV1_reply_Rec = itemView.findViewById(R.id.item_comment_LV1_reply_Rec);
        item_comment_LV1_reply_more = itemView.findViewById(R.id.item_comment_LV1_reply_more);
    }

    /**
     * isShowReply 是否显示回复列表，from 评论所在的页面(只用于日志)
     */
    public <T> void setData(T commonData, boolean isShowReply, String from) {
        // Anything else, including null, skips the whole bind, so a recycled row keeps the
        // previous comment's content.
        if (commonData instanceof CommentBean.DataBean.ListBean) {
            CommentBean.DataBean.ListBean commonDataBean = (CommentBean.DataBean.ListBean) commonData;
            Log.d("HolderCommentLV1", "一级评论 " + from + " --> " + commonDataBean.getCommentId());
            String userHeadUrl;
            // Example: a headPath of "" or null falls back to iconUrl; a non-empty headPath wins.
            if (commonDataBean.getHeadPath() != null && commonDataBean.getHeadPath().length() > 0) {
                userHeadUrl = commonDataBean.getHeadPath();
            } else {
                userHeadUrl = commonDataBean.getIconUrl();
            }
            // Any exception from this call, including one from getHeadLowPath, leads to a second
            // call with "" in place of the low path and the same main URL.
            try {
                FrescoUtils.setFrescoImg(item_comment_LV1_userHead, commonDataBean.getHeadLowPath(), userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
            } catch (Exception e) {
                FrescoUtils.setFrescoImg(item_comment_LV1_userHead, "", userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
            }
            // Only loveFlag 1 shows the liked icon; any other value shows the not-liked one.
            if (commonDataBean.getLoveFlag() == 1) {
                item_comment_LV1_likeImg.setImageResource(R.mipmap.comment_like);
            } else {
                item_comment_LV1_likeImg.setImageResource(R.mipmap.comment_no_like);
            }
            // Prefixing with "" makes the argument a String whatever getLikes returns, so the text
            // overload of setText is chosen.
            item_comment_LV1_likeNum.setText("" + commonDataBean.getLikes());
            item_comment_LV1_userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
            item_comment_LV1_userName.setText(commonDataBean.getName());
            item_comment_LV1_msg.setText(commonDataBean.getInfo());
            item_comment_LV1_time.setText(MyTimeUtil.getStandardDateListDetails("" + commonDataBean.getTime()));
            // The listener is set again on every bind, so a recycled row always acts on the
            // comment it currently shows.
            item_comment_LV1_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HolderCommentLV2.commentLike(context, commonDataBean);
                }
            });

            // 回复列表
            if (isShowReply && commonDataBean.getReplyList() != null && commonDataBean.getReplyList().size() > 0) {
                // This branch runs only when the caller asks for replies and the reply list is
                // non-empty. Otherwise both the list and the button are hidden.
                item_comment_LV1_reply_Rec.setVisibility(View.VISIBLE);
                item_comment_LV1_reply_Rec.setLayoutManager(new LinearLayoutManager(context));
                // A fresh adapter is created on each bind, so a recycled row starts from the
                // adapter's initial state rather than keeping an earlier expansion.
                final CommentLV2RecAdapter commentLV2RecAdapter = new CommentLV2RecAdapter(context, commonDataBean.getReplyList());
                item_comment_LV1_reply_Rec.setAdapter(commentLV2RecAdapter);
                showReplyMore(commentLV2RecAdapter, commonDataBean);
                item_comment_LV1_reply_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The count is raised and the list redrawn before showReplyMore runs, so
                        // it sees the new item count.
                        commentLV2RecAdapter.addShowCount();
                        commentLV2RecAdapter.notifyDataSetChanged();
                        showReplyMore(commentLV2RecAdapter, commonDataBean);
                    }
                });
            } else {
                item_comment_LV1_reply_Rec.setVisibility(View.GONE);
                item_comment_LV1_reply_more.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 还有没显示的回复时显示"查看更多回复"
     */
    private void showReplyMore(CommentLV2RecAdapter commentLV2RecAdapter, CommentBean.DataBean.ListBean commonDataBean) {
        // Example: with 25 replies and the adapter reporting 10 items, the button shows; once the
        // adapter reports 25, the button hides.
        if (commentLV2RecAdapter.getItemCount() < commonDataBean.getReplyList().size()) {
            item_comment_LV1_reply_more.setVisibility(View.VISIBLE);
        } else {
            item_comment_LV1_reply_more.setVisibility(View.GONE);
        }
    }
}
