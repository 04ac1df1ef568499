/*
 * Binds one top-level comment row in the short-video comment dialog and handles its like toggle,
 * its reply dialog and its nested reply list. setData stores the comment in the bean field, and
 * every click listener set up in the constructor reads that field when clicked, so each listener
 * follows whatever comment the recycled row shows now. The static helpers setCommentData, showLike
 * and commentLike are shared with the reply row holder. Like and reply requests capture the bean
 * before going to the network. They update that bean when the answer arrives, but touch the views
 * only if the row still shows the same bean.
 */
package com.galravio.module_douyin.ViewHolder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.adapter.DYCommentLV2RecAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 小视频评论弹窗里的一级评论：头像、昵称、内容、时间、点赞、回复，
 * 下面是它的回复列表(先显示2条，"展开更多回复"每次再加2条，新回复加在最上面)
 */
public class HolderDYCommentLV1 extends RecyclerView.ViewHolder {

    private Context context;

    private SimpleDraweeView item_dy_comment_LV1_userHead;
    private LinearLayout item_dy_comment_LV1_like_layout;
    private ImageView item_dy_comment_LV1_likeImg;
    private TextView item_dy_comment_LV1_likeNum;
    private TextView item_dy_comment_LV1_userName;
    private TextView item_dy_comment_LV1_msg;
    private TextView item_dy_comment_LV1_time;
    private TextView item_dy_comment_LV1_reply;
    private RecyclerView item_dy_comment_LV1_reply_Rec;
    private TextView item_dy_comment_LV1_reply_more;

    private CommentBean.DataBean.ListBean bean;
    private DYCommentLV2RecAdapter dyCommentLV2RecAdapter;

    /**
     * Views are looked up once here. The listeners read the bean and dyCommentLV2RecAdapter fields
     * at click time, so setData must have run before any click is handled.
     */
    public HolderDYCommentLV1(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        item_dy_comment_LV1_userHead = itemView.findViewById(R.id.item_dy_comment_LV1_userHead);
        item_dy_comment_LV1_like_layout = itemView.findViewById(R.id.item_dy_comment_LV1_like_layout);
        item_dy_comment_LV1_likeImg = itemView.findViewById(R.id.item_dy_comment_LV1_likeImg);
        item_dy_comment_LV1_likeNum = itemView.findViewById(R.id.item_dy_comment_LV1_likeNum);
        item_dy_comment_LV1_userName = itemView.findViewById(R.id.item_dy_comment_LV1_userName);
        item_dy_comment_LV1_msg = itemView.findViewById(R.id.item_dy_comment_LV1_msg);
        item_dy_comment_LV1_time = itemView.findViewById(R.id.item_dy_comment_LV1_time);
        item_dy_comment_LV1_reply = itemView.findViewById(R.id.item_dy_comment_LV1_reply);
        item_dy_comment_LV1_reply_Rec = itemView.findViewById(R.id.item_dy_comment_LV1_reply_Rec);
        item_dy_comment_LV1_reply_more = itemView.findViewById(R.id.item_dy_comment_LV1_reply_more);
        item_dy_comment_LV1_reply_Rec.setLayoutManager(new LinearLayoutManager(context));
        item_dy_comment_LV1_like_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Capturing the bean now lets the callback compare it with the bean the row holds
                // when the answer arrives. commentLike updates likeBean either way, so a later
                // rebind of that comment shows the new state.
                final CommentBean.DataBean.ListBean likeBean = bean;
                // 行已被复用给别的评论时不改界面
                commentLike(context, likeBean, () -> {
                    if (likeBean == bean) {
                        showLike();
                    }
                });
            }
        });
        item_dy_comment_LV1_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReplyDialog();
            }
        });
        item_dy_comment_LV1_reply_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter must grow its shown count before showReplyMore compares it with the
                // list size, or the button would be judged on the old count. The button is only
                // visible after a setData call with isShowReply true, which is when the adapter
                // gets created.
                dyCommentLV2RecAdapter.NotifyItemRangeInserted();
                showReplyMore();
            }
        });
    }

    /**
     * @param isShowReply 是否显示回复列表和回复按钮
     * @param from        评论所在的页面(只用于日志)
     */
    public void setData(CommentBean.DataBean.ListBean bean, boolean isShowReply, String from) {
        // This must be set before the calls below, because showLike and showReplyMore read the
        // field rather than the parameter.
        this.bean = bean;
        Log.d("HolderDYCommentLV1", "小视频一级评论 " + from + " --> " + bean.getCommentId());
        setCommentData(bean, item_dy_comment_LV1_userHead, item_dy_comment_LV1_userName, item_dy_comment_LV1_msg, item_dy_comment_LV1_time);
        showLike();
        if (isShowReply) {
            // An empty list replaces null so that the reply adapter, showReplyMore and sendReply
            // can size the list and add to it.
            if (bean.getReplyList() == null) {
                bean.setReplyList(new ArrayList<CommentBean.DataBean.ListBean>());
            }
            item_dy_comment_LV1_reply.setVisibility(View.VISIBLE);
            item_dy_comment_LV1_reply_Rec.setVisibility(View.VISIBLE);
            // A new adapter is built on every bind and is handed the bean's own reply list, the
            // same list that sendReply inserts into before notifying this adapter.
            dyCommentLV2RecAdapter = new DYCommentLV2RecAdapter(context, bean.getReplyList());
            item_dy_comment_LV1_reply_Rec.setAdapter(dyCommentLV2RecAdapter);
            showReplyMore();
        } else {
            // With replies hidden, the more button is hidden too, so its listener does not run for
            // this row.
            item_dy_comment_LV1_reply.setVisibility(View.GONE);
            item_dy_comment_LV1_reply_Rec.setVisibility(View.GONE);
            item_dy_comment_LV1_reply_more.setVisibility(View.GONE);
        }
    }

    /**
     * 点赞图标和点赞数
     */
    private void showLike() {
        showLike(bean, item_dy_comment_LV1_likeImg, item_dy_comment_LV1_likeNum);
    }

    /**
     * 评论(一级评论和回复共用)的头像、昵称、内容、时间
     */
    static void setCommentData(CommentBean.DataBean.ListBean bean, SimpleDraweeView userHead, TextView userName, TextView msg, TextView time) {
        String userHeadUrl;
        //高清原图，没有时用第三方头像
        if (bean.getHeadPath() != null && bean.getHeadPath().length() > 0) {
            userHeadUrl = bean.getHeadPath();
        } else {
            userHeadUrl = bean.getIconUrl();
        }
        try {
            // If loading with the low-resolution path throws, the call is retried with an empty
            // low path and the same full URL.
            FrescoUtils.setFrescoImg(userHead, bean.getHeadLowPath(), userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
        } catch (Exception e) {
            FrescoUtils.setFrescoImg(userHead, "", userHeadUrl, AppResource.AppMipmap.perch_pic_small, true);
        }
        userName.setTextColor(Color.parseColor(AppResource.AppColor.comment_user_nameColor));
        userName.setText(bean.getName());
        msg.setText(bean.getInfo());
        // The empty-string prefix turns the time into the String that the formatter is passed.
        time.setText(MyTimeUtil.getStandardDateListDetails("" + bean.getTime()));
    }

    /**
     * 评论(一级评论和回复共用)的点赞图标和点赞数
     */
    static void showLike(CommentBean.DataBean.ListBean bean, ImageView likeImg, TextView likeNum) {
        // Only loveFlag 1 counts as liked; 0 or any other value shows the unliked icon.
        if (bean.getLoveFlag() == 1) {
            likeImg.setImageResource(R.mipmap.comment_like);
        } else {
            likeImg.setImageResource(R.mipmap.comment_no_like);
        }
        // Prefixing an empty string hands setText a String, so the count is not read as a string
        // resource id by the int overload.
        likeNum.setText("" + bean.getLikes());
    }

    /**
     * 还有没显示的回复时显示"展开更多回复"
     */
    private void showReplyMore() {
        // Example: 3 replies with 2 shown gives 2 < 3, so the button stays; once the adapter
        // reports 3, the button hides.
        if (dyCommentLV2RecAdapter.getItemCount() < bean.getReplyList().size()) {
            item_dy_comment_LV1_reply_more.setVisibility(View.VISIBLE);
        } else {
            item_dy_comment_LV1_reply_more.setVisibility(View.GONE);
        }
    }

    /**
     * 评论点赞&取消点赞(一级评论和回复共用)，成功后改 likeBean 的点赞状态和点赞数，再调用 onChanged 改这一行
     */
    static void commentLike(final Context context, final CommentBean.DataBean.ListBean likeBean, final Runnable onChanged) {
        // When the user is not logged in, the login flow starts and no request is sent. The
        // context must be an AppCompatActivity, or the cast throws.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin((AppCompatActivity) context);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // An absent userId is sent as an empty string rather than null.
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("sourceId", likeBean.getCommentId());
        Log.d("HolderDYCommentLV1", "小视频评论点赞 参数 sourceId --> " + likeBean.getCommentId());
        Log.d("HolderDYCommentLV1", "小视频评论点赞 接口 Api.CommentLike --> " + Api.CommentLike);
        // The same endpoint serves both like and unlike. The local state is flipped from the
        // current loveFlag rather than read back from the reply.
        OkhttpUtils.getInstener().doPostJson(Api.CommentLike, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("HolderDYCommentLV1", "小视频评论点赞 成功 --> " + data);
                Map<String, Object> resultMap = GsonUtils.getInstance().fromJson(data);
                // Any status other than 0 leaves both the bean and the row unchanged.
                if ((double) resultMap.get("status") == 0) {
                    // Example: loveFlag 1 with 10 likes becomes loveFlag 0 with 9; loveFlag 0 with
                    // 9 likes becomes 1 with 10.
                    if (likeBean.getLoveFlag() == 1) {
                        likeBean.setLoveFlag(0);
                        likeBean.setLikes(likeBean.getLikes() - 1);
                    } else {
                        likeBean.setLoveFlag(1);
                        likeBean.setLikes(likeBean.getLikes() + 1);
                    }
                    // The caller decides which views to redraw, and whether to redraw any at all.
                    onChanged.run();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request only logs, so the icon and the count stay as they were.
                Log.d("HolderDYCommentLV1", "小视频评论点赞 失败 --> " + e);
            }
        });
    }

    /**
     * 功能：回复输入框
     */
    private void showReplyDialog() {
        // This is the same login gate as commentLike, with the same AppCompatActivity requirement
        // on context.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin((AppCompatActivity) context);
            return;
        }
        // A new dialog is built on each tap, pinned to the bottom of the screen at full width.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(View.inflate(context, R.layout.dialog_dy_reply, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final EditText dialog_dy_reply_ed = dialog.findViewById(R.id.dialog_dy_reply_ed);
        // The hint names the comment that was bound when the dialog opened.
        dialog_dy_reply_ed.setHint("回复 " + bean.getName());
        dialog.findViewById(R.id.dialog_dy_reply_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Surrounding whitespace is trimmed. A blank entry is refused with a toast and the
                // dialog stays open.
                if (dialog_dy_reply_ed.getText().toString().trim().length() > 0) {
                    sendReply(dialog_dy_reply_ed.getText().toString().trim(), dialog);
                } else {
                    Toast.makeText(context, "不能发送空评论", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 功能：回复一级评论，成功后加在回复列表最上面
     */
    private void sendReply(String content, final Dialog dialog) {
        // The bound bean is captured so the reply attaches to the comment the dialog was opened
        // for, even if the row is rebound before the answer arrives.
        final CommentBean.DataBean.ListBean replyBean = bean;
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("parentId", replyBean.getCommentId());
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        Log.d("HolderDYCommentLV1", "回复评论 参数 parentId --> " + replyBean.getCommentId());
        Log.d("HolderDYCommentLV1", "回复评论 接口 Api.SendComment --> " + Api.SendComment);
        OkhttpUtils.getInstener().doPostJson(Api.SendComment, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("HolderDYCommentLV1", "回复评论 成功 --> " + s);
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // The server's desc is shown for success and failure alike.
                    Toast.makeText(context, jsonObject.getString("desc"), Toast.LENGTH_SHORT).show();
                    // A missing status makes the Integer unboxing throw inside the try, so it is
                    // only logged and the dialog stays open.
                    if (jsonObject.getInteger("status") == 0) {
                        dialog.dismiss();
                        // Inserting at index 0 puts the newest reply on top. The list belongs to
                        // the captured bean, so the reply is kept even when the row now shows
                        // another comment.
                        replyBean.getReplyList().add(0, JSON.parseObject(jsonObject.getString("data"), CommentBean.DataBean.ListBean.class));
                        if (replyBean == bean) {
                            // The adapter and the more button are refreshed only when the row
                            // still shows that comment.
                            dyCommentLV2RecAdapter.NotifyItemRangeInsertedForTop();
                            showReplyMore();
                        }
                    }
                } catch (Exception e) {
                    Log.d("HolderDYCommentLV1", "回复评论 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("HolderDYCommentLV1", "回复评论 失败 --> " + e);
            }
        });
    }
}
