package com.galravio.module_douyin.ViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.MyTimeUtil;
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
        if (!(t instanceof CommentBean.DataBean.ListBean)) {
            return;
        }
        final CommentBean.DataBean.ListBean bean = (CommentBean.DataBean.ListBean) t;
        String userHeadUrl;
        //高清原图，没有时用第三方头像
        if (bean.getHeadPath() != null && bean.getHeadPath().length() > 0) {
            userHeadUrl = bean.getHeadPath();
        } else {
            userHeadUrl = bean.getIconUrl();
        }
        try {
            FrescoUtils.setFrescoImg(item_dy_comment_LV2_userHead, bean.getHeadLowPath(), userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
        } catch (Exception e) {
            FrescoUtils.setFrescoImg(item_dy_comment_LV2_userHead, "", userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
        }
        item_dy_comment_LV2_userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
        item_dy_comment_LV2_userName.setText(bean.getName());
        item_dy_comment_LV2_msg.setText(bean.getInfo());
        item_dy_comment_LV2_time.setText(MyTimeUtil.getStandardDateListDetails("" + bean.getTime()));
        showLike(bean);
        item_dy_comment_LV2_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HolderDYCommentLV1.commentLike(context, bean, () -> showLike(bean));
            }
        });
    }

    /**
     * 点赞图标和点赞数
     */
    private void showLike(CommentBean.DataBean.ListBean bean) {
        if (bean.getLoveFlag() == 1) {
            item_dy_comment_LV2_likeImg.setImageResource(R.mipmap.comment_like);
        } else {
            item_dy_comment_LV2_likeImg.setImageResource(R.mipmap.comment_no_like);
        }
        item_dy_comment_LV2_likeNum.setText("" + bean.getLikes());
    }
}
