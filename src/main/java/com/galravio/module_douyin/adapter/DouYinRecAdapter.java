/*
 * Feeds full-screen video pages, one item per video, from a list it shares with its caller. Each
 * bind resets the cover, pause icon, title and player callback. Only the first bind of the opening
 * index sets up and starts playback, and that holder is kept in firstHolder. EventBus registration
 * follows the RecyclerView's attachment to a window, and string events pause or resume the player
 * through GSYVideoManager. A tap on a page's comment icon opens a bottom dialog that loads the
 * first page of comments into a DouYinCommentRecAdapter.
 */
package com.galravio.module_douyin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.view.MyWidgetView.video.EmptyControlVideo;
import com.galravio.module_douyin.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 小视频(竖屏滑动)适配器：一页一个视频，打开时的那一页自动播放，翻页后的播放由 DouYinActivity 控制；
 * 点画面暂停/继续，点评论按钮弹出这个视频的评论列表。
 * 页面暂停/恢复时收到 "020"/"010" 事件，暂停/继续当前视频。
 */
public class DouYinRecAdapter extends RecyclerView.Adapter<DouYinRecAdapter.ViewHolder> {

    private Context context;
    //和 DouYinActivity 同一个列表，加载更多后一起变化
    private ArrayList<ColumnChildBean.ScriptsBean> dataList;
    //打开时的下标，第一次绑定这一页时自动播放
    private int position;
    //打开时自动播放的那一页，第一次翻页时页面用它恢复封面
    private ViewHolder firstHolder;

    /**
     * @param paramList 宫格页面的列表，返回时宫格页面用 refreshListData() 替换它
     */
    public DouYinRecAdapter(Context context, ArrayList<ColumnChildBean.ScriptsBean> dataList, ArrayList<ColumnChildBean.ScriptsBean> paramList, int position) {
        this.context = context;
        // The list is stored by reference, so items the caller appends appear here once the caller
        // notifies this adapter.
        this.dataList = dataList;
        this.position = position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dou_yin, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final ColumnChildBean.ScriptsBean bean = dataList.get(position);
        String lowUrl = "";
        String url = "";
        try {
            // A null or empty cover list throws here and leaves lowUrl empty, so one missing image
            // does not break the bind.
            lowUrl = bean.getCoverimgLowPathList().get(0);
        } catch (Exception e) {
            //没有小图时只用原图
        }
        try {
            // The same holds for the full cover: url stays empty when there is none.
            url = bean.getCoverimgPathList().get(0);
        } catch (Exception e) {
            //没有封面图时显示占位图
        }
        FrescoUtils.setFrescoImg(holder.video_player_Thumb, lowUrl, url, AppResource.AppMipmap.perch_pic_big);
        // A recycled holder may still carry the last video's hidden cover or visible pause icon,
        // so both are reset on every bind.
        holder.video_player_Thumb.setVisibility(View.VISIBLE);
        holder.video_player_Pause.setVisibility(View.GONE);
        holder.item_douyin_title.setText(bean.getTitle());
        // This callback is replaced on each bind and acts only on this holder's own player and
        // overlays.
        holder.video_player.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放后隐藏封面
                holder.video_player_Thumb.setVisibility(View.GONE);
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                //点画面 暂停&继续
                if (holder.video_player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
                    holder.video_player.onVideoPause();
                    holder.video_player_Pause.setVisibility(View.VISIBLE);
                } else if (holder.video_player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                    holder.video_player.onVideoResume();
                    holder.video_player_Pause.setVisibility(View.GONE);
                }
            }
        });
        holder.item_douyin_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean was captured at bind time, so the dialog opens for the video on this
                // page.
                showCommentDialog(bean);
            }
        });
        //打开时的那一页自动播放
        if (position == this.position && firstHolder == null) {
            firstHolder = holder;
            // The low-resolution URL is used whenever it is non-empty; otherwise the full video
            // URL is used.
            if (bean.getVideoLowUrl() != null && bean.getVideoLowUrl().length() > 0) {
                holder.video_player.setUp(bean.getVideoLowUrl(), true, null);
            } else {
                holder.video_player.setUp(bean.getVideoUrl(), true, null);
            }
            // Looping keeps the page playing until something else pauses it.
            holder.video_player.setLooping(true);
            holder.video_player.startPlayLogic();
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 打开时自动播放的那一页
     */
    public RecyclerView.ViewHolder getFirstHolder() {
        // Returns null until the opening page has been bound.
        return firstHolder;
    }

    /**
     * 返回宫格页面时发出的列表(含在这里加载更多的)
     */
    public List<ColumnChildBean.ScriptsBean> refreshListData() {
        // Returns the same list object the adapter reads, not a copy, including any items appended
        // while these pages were open.
        return dataList;
    }

    /**
     * 列表显示时接收页面暂停/恢复事件，页面关闭(列表离开窗口)后不再接收
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The listener is added to the RecyclerView rather than to its items, so registration
        // tracks the whole list joining or leaving a window.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // EventBus rejects registering a subscriber that is already registered, which is
                // why each attach checks first.
                if (!EventBus.getDefault().isRegistered(DouYinRecAdapter.this)) {
                    EventBus.getDefault().register(DouYinRecAdapter.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Unregistering on detach stops pause and resume events from reaching this adapter
                // once the list leaves the window.
                if (EventBus.getDefault().isRegistered(DouYinRecAdapter.this)) {
                    EventBus.getDefault().unregister(DouYinRecAdapter.this);
                }
            }
        });
    }

    /**
     * 页面暂停 "020"，页面恢复 "010"
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pageStatus(String status) {
        // Every String posted on the default bus arrives here on the main thread. Only the two
        // codes cause any action; all other strings are just logged.
        Log.d("DouYinRecAdapter", "小视频页面状态 --> " + status);
        if ("020".equals(status)) {
            // listener() is null when no player is attached to the manager, and then there is
            // nothing to pause.
            if (GSYVideoManager.instance().listener() != null) {
                GSYVideoManager.instance().listener().onVideoPause();
            }
        } else if ("010".equals(status)) {
            GSYVideoManager.onResume();
        }
    }

    /**
     * 功能：弹出视频的评论列表
     */
    private void showCommentDialog(ColumnChildBean.ScriptsBean bean) {
        // A new dialog and a new adapter are built on each tap, so comments are fetched fresh and
        // nothing carries over between openings.
        final Dialog dialog = new Dialog(context, R.style.DialogTheme);
        dialog.setContentView(View.inflate(context, R.layout.dialog_dy_comment, null));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.main_menu_animStyle);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextView dialog_dy_comment_num = dialog.findViewById(R.id.dialog_dy_comment_num);
        final TextView dialog_dy_comment_noValue = dialog.findViewById(R.id.dialog_dy_comment_noValue);
        RecyclerView dialog_dy_comment_Rec = dialog.findViewById(R.id.dialog_dy_comment_Rec);
        dialog.findViewById(R.id.dialog_dy_comment_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The adapter starts on an empty list and is notified once the request has filled it.
        final List<CommentBean.DataBean.ListBean> commentList = new ArrayList<>();
        final DouYinCommentRecAdapter douYinCommentRecAdapter = new DouYinCommentRecAdapter(context, commentList);
        dialog_dy_comment_Rec.setLayoutManager(new LinearLayoutManager(context));
        dialog_dy_comment_Rec.setAdapter(douYinCommentRecAdapter);

        Map<String, Object> params = new HashMap<>();
        params.put("ownerId", bean.getReleaseSourceId());
        // The type is sent as a string, while pageIndex and pageSize are sent as numbers.
        params.put("type", bean.getReleaseSourceType() + "");
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        // Only the first 20 comments are requested; this dialog never asks for a second page.
        params.put("pageIndex", 1);
        params.put("pageSize", 20);
        Log.d("DouYinRecAdapter", "获取评论列表 参数 ownerId --> " + bean.getReleaseSourceId());
        Log.d("DouYinRecAdapter", "获取评论列表 接口 Api.GetCommentList --> " + Api.GetCommentList);
        OkhttpUtils.getInstener().doPostJson(Api.GetCommentList, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("DouYinRecAdapter", "获取评论列表 成功 --> " + s);
                try {
                    CommentBean commentBean = JSON.parseObject(s, CommentBean.class);
                    if (commentBean.getStatus() == 0) {
                        // A null list adds nothing, so a successful response with no comments
                        // still reaches the count and empty-view updates.
                        if (commentBean.getData().getList() != null) {
                            commentList.addAll(commentBean.getData().getList());
                        }
                        douYinCommentRecAdapter.notifyDataSetChanged();
                        // The title uses the server's total, not the loaded size. Example: a
                        // commentCount of 57 with 20 comments loaded shows 57.
                        dialog_dy_comment_num.setText(commentBean.getData().getCommentCount() + "条评论");
                        // The empty hint is shown only when no comments arrived.
                        dialog_dy_comment_noValue.setVisibility(commentList.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {
                        // A non-zero status shows the server's desc and leaves the list empty.
                        Toast.makeText(context, commentBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parse errors, including a missing data object, are only logged.
                    Log.d("DouYinRecAdapter", "获取评论列表 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("DouYinRecAdapter", "获取评论列表 失败 --> " + e);
            }
        });
    }

    /**
     * Holds one page's views, looked up once for each inflated item_dou_yin layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EmptyControlVideo video_player;
        public ImageView video_player_Pause;
        public SimpleDraweeView video_player_Thumb;
        private TextView item_douyin_title;
        private ImageView item_douyin_comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            video_player = itemView.findViewById(R.id.video_player);
            video_player_Pause = itemView.findViewById(R.id.video_player_Pause);
            video_player_Thumb = itemView.findViewById(R.id.video_player_Thumb);
            item_douyin_title = itemView.findViewById(R.id.item_douyin_title);
            item_douyin_comment = itemView.findViewById(R.id.item_douyin_comment);
        }
    }
}
