/*
 * Binds one comment item to a reply row: avatar, name, text, time, and a like icon with its count.
 * The constructor looks up the row's views once, and setData fills them each time the row is
 * bound. Tapping the like area calls commentLike, which either starts login or posts a like to
 * Api.CommentLike. When the server answers with status 0, it posts a "refreshData" CommentStatusEB
 * on the default EventBus. The shown icon and count change only when a subscriber reloads the data
 * and the row is bound again.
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
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.ViewHolder.ViewHolder_News.BaseScriptStyleHolder;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_comment.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HolderCommentLV2 extends BaseScriptStyleHolder {

    private Context context;

    private SimpleDraweeView item_comment_LV2_userHead;

    private LinearLayout item_comment_LV2_like_layout;
    private ImageView item_comment_LV2_likeImg;
    private TextView item_comment_LV2_likeNum;
    private TextView item_comment_LV2_userName;
    private TextView item_comment_LV2_msg;
    private TextView item_comment_LV2_time;

    public View itemView;

    /**
     * The context is kept so the like click handler can later pass it to commentLike for the login
     * redirect or the network call.
     */
    public HolderCommentLV2(Context context, @NonNull View itemView) {
        super(context, itemView);
        this.itemView = itemView;
        this.context = context;
        item_comment_LV2_userHead = itemView.findViewById(R.id.item_comment_LV2_userHead);

        item_comment_LV2_like_layout = itemView.findViewById(R.id.item_comment_LV2_like_layout);
        item_comment_LV2_likeImg = itemView.findViewById(R.id.item_comment_LV2_likeImg);
        item_comment_LV2_likeNum = itemView.findViewById(R.id.item_comment_LV2_likeNum);
        item_comment_LV2_userName = itemView.findViewById(R.id.item_comment_LV2_userName);
        item_comment_LV2_msg = itemView.findViewById(R.id.item_comment_LV2_msg);
        item_comment_LV2_time = itemView.findViewById(R.id.item_comment_LV2_time);
    }

    /**
     * Only a CommentBean.DataBean.ListBean is bound; any other type leaves the row's views as they
     * were.
     */
    public <T> void setData(T commonData) {
        if (commonData instanceof CommentBean.DataBean.ListBean){
            CommentBean.DataBean.ListBean commonDataBean = (CommentBean.DataBean.ListBean) commonData;
            try {
                String userHeadUrl;
                // A non-empty head path wins; a null or empty one falls back to the icon URL,
                // which may itself be null.
                if (commonDataBean.getHeadPath() != null && commonDataBean.getHeadPath().length() > 0) {
                    userHeadUrl = commonDataBean.getHeadPath();
                } else {
                    userHeadUrl = commonDataBean.getIconUrl();
                }
                // If loading with the low-resolution path throws, the inner catch retries with an
                // empty low path and the same full URL.
                try {
                    FrescoUtils.setFrescoImg(item_comment_LV2_userHead, commonDataBean.getHeadLowPath(), userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
                } catch (Exception e) {
                    FrescoUtils.setFrescoImg(item_comment_LV2_userHead, "", userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
                }
            } catch (Exception e) {
                // Reached when reading the avatar fields throws; it loads the literal string
                // "null" as the URL with the small placeholder, so the avatar view is still set.
                FrescoUtils.setFrescoImg(item_comment_LV2_userHead, "", "null", AppResource.AppMipmap.perch_pic_small, true);
            }
            item_comment_LV2_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentLike(context, commonDataBean);
                }
            });
            // Only a loveFlag of exactly 1 shows the liked icon; 0 or any other value shows the
            // unliked one.
            if(commonDataBean.getLoveFlag() == 1){
                item_comment_LV2_likeImg.setImageResource(R.mipmap.comment_like);
            }else {
                item_comment_LV2_likeImg.setImageResource(R.mipmap.comment_no_like);
            }
            // Concatenating with an empty string turns the numeric like count into text, since
            // setText with a bare int would be read as a resource id.
            item_comment_LV2_likeNum.setText(""+commonDataBean.getLikes());
            item_comment_LV2_userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
            item_comment_LV2_userName.setText(commonDataBean.getName());
            item_comment_LV2_msg.setText(commonDataBean.getInfo());
            // The time is turned into a string before formatting, so a value such as 1700000000 is
            // passed as "1700000000".
            item_comment_LV2_time.setText(MyTimeUtil.getStandardDateListDetails(""+commonDataBean.getTime()));
            item_comment_LV2_like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentLike(context, commonDataBean);
                }
            });
        }


    }
    /**
     * Sends a like request for the comment
     */
    static void commentLike(Context context, CommentBean.DataBean.ListBean comment) {
        //先判断用户是否已登录，未登录则要求先去登录
        boolean login = UserStatusUtils.getInstance().checkLogingStatus();
        // The login check runs before anything is sent. The context is cast to AppCompatActivity
        // for the login screen, so this holder must be built with an activity context.
        if (!login) {
            LoginUtils.getInstance().toLogin((AppCompatActivity) context);
        } else {
            //提交点赞数据
            Map<String, Object> map = new HashMap<>();
            // The user id comes from shared preferences and is an empty string when none is
            // stored. sourceId is the id of the comment being liked.
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", comment.getCommentId());
            Log.d("PlayNewsActivity", "一级评论回复点赞 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayNewsActivity", "一级评论回复点赞 点赞 参数 sourceId --> " + comment.getCommentId());

            Log.d("PlayNewsActivity", "一级评论回复点赞 点赞 接口 Api.CommentLike --> " + Api.CommentLike);
            // The result is handled asynchronously, so the row may already be rebound to another
            // item when it arrives; only the captured comment is used.
            OkhttpUtils.getInstener().doPostJson(Api.CommentLike, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.d("PlayNewsActivity", "一级评论回复点赞 点赞 成功 --> " + result);
                    Map<String, Object> resultMap = GsonUtils.getInstance().fromJson(result);
                    // The cast expects "status" to be parsed as a Double, and only a value of 0
                    // triggers the refresh broadcast. Any other status is ignored without
                    // feedback.
                    if ((double) resultMap.get("status") == 0) {
                        CommentStatusEB commentStatusEB = new CommentStatusEB();
                        commentStatusEB.setCommentStatus("refreshData");
                        EventBus.getDefault().post(commentStatusEB);

                    }
                }

                // On failure the error is only logged; nothing is retried and no event is posted.
                @Override
                public void OnFailed(Exception exception) {
                    Log.d("PlayNewsActivity", "一级评论回复点赞 点赞 失败 --> " + exception);
                }
            });
        }

    }
}
