/*
 * Binds one reply row in the short-video comment dialog, reusing the top-level holder's static
 * helpers for the avatar, name, text, time and like display. setData accepts any type but only
 * acts on a comment bean. It reinstalls the like listener on each call, so a click toggles the
 * bean that was just bound.
 */
package com.galravio.module_douyin.ViewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_douyin.R;

/**
 * 小视频评论弹窗里的二级评论(回复)：头像、昵称、内容、时间、点赞
 */
public class HolderDYCommentLV2 extends BaseScriptStyleHolder {

    private Context context;

    private SimpleDraweeView item_dy_comment_LV2_userHead;
    private LinearLayout item_dy_comment_LV2_like_layout;
    private ImageView item_dy_comment_LV2_likeImg;
    private TextView item_dy_comment_LV2_likeNum;
    private TextView item_dy_comment_LV2_userName;
    private TextView item_dy_comment_LV2_msg;
    private TextView item_dy_comment_LV2_time;

    public HolderDYCommentLV2(Context context, @NonNull View itemView) {
        super(context, itemView);
        // The context is kept for the like request, which casts it to an AppCompatActivity when
        // the user must log in.
        this.context = context;
        item_dy_comment_LV2_userHead = itemView.findViewById(R.id.item_dy_comment_LV2_userHead);
        item_dy_comment_LV2_like_layout = itemView.findViewById(R.id.item_dy_comment_LV2_like_layout);
        item_dy_comment_LV2_likeImg = itemView.findViewById(R.id.item_dy_comment_LV2_likeImg);
        item_dy_comment_LV2_likeNum = itemView.findViewById(R.id.item_dy_comment_LV2_likeNum);
        item_dy_comment_LV2_userName = itemView.findViewById(R.id.item_dy_comment_LV2_userName);
        item_dy_comment_LV2_msg = itemView.findViewById(R.id.item_dy_comment_LV2_msg);
        item_dy_comment_LV2_time = itemView.findViewById(R.id.item_dy_comment_LV2_time);
    }

    /**
     * 只绑定 CommentBean.DataBean.ListBean
     */
    public <T> void setData(T t) {
        // Any other type returns at once, leaving the row showing whatever it showed before.
        if (!(t instanceof CommentBean.DataBean.ListBean)) {
            return;
        }
        final CommentBean.DataBean.ListBean bean = (CommentBean.DataBean.ListBean) t;
        HolderDYCommentLV1.setCommentData(bean, item_dy_comment_LV2_userHead, item_dy_comment_LV2_userName, item_dy_comment_LV2_msg, item_dy_comment_LV2_time);
        showLike(bean);
        // A fresh listener per bind replaces the previous one, so a recycled row does not like the
        // reply it showed earlier.
        item_dy_comment_LV2_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the bean's flag and count have already been flipped, so the icon and
                // the number are redrawn from it.
                HolderDYCommentLV1.commentLike(context, bean, () -> showLike(bean));
            }
        });
    }

    /**
     * 点赞图标和点赞数
     */
    private void showLike(CommentBean.DataBean.ListBean bean) {
        HolderDYCommentLV1.showLike(bean, item_dy_comment_LV2_likeImg, item_dy_comment_LV2_likeNum);
    }
}
