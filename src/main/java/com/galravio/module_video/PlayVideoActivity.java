/*
 * Shows one video item: initView binds the views and requests its details, and a successful reply
 * fills the author, title, time, like, favourite and follow state, the recommended list and the
 * comment fragment. loadADData may then show a cached image or video ad, and the countdown
 * handler, the skip button and the ad video's completion can each end it by calling playVideoData.
 * On mobile data, playback waits for the continue button, and a network listener pauses or resumes
 * the player as the connection changes. isADPlaying and isWaiting hold the main video back while
 * the page is paused, and comment paging and counts travel through CommentStatusEB events.
 */
package com.galravio.module_video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.umeng.socialize.UMShareAPI;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.NewsDataBean;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.BottomDialog;
import com.galravio.module_base.utils.DateUtil;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.MyWidgetView.video.EmptyControlVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * 功能：视频播放 activity
 */
@Route(path = "/module_video/PlayVideoActivity")
public class PlayVideoActivity extends BaseAppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout playVideoCommentSmartRefreshLayout;//评论智能加载工具
    private FrameLayout playVideoVideoLayout;
    /**
     * The main player; the ad plays in playVideo_AD_videoView, a separate view inside the ad
     * layout that covers the page until the ad ends.
     */
    private StandardGSYVideoPlayer playVideoVideoVideoView;
    private ImageView playVideoBack, playVideoMore;
    private NestedScrollView playVideo_NestedScrollView;
    private TextView playVideoCreatorName, playVideoTime;//创建者
    private ImageView playVideoAttention;//关注 取消关注
    private TextView playVideoCreatorMsg;//文稿信息
    private ImageView playVideoZan, playVideoCollection;//赞,收藏
    private RecyclerView playVideoRecommendRec;//推荐视频
    private FrameLayout playVideo_Comment_Layout;//评论布局
    private RelativeLayout playVideo_locateComment;
    private TextView playVideo_CommentNum;//评论数
    private EditText playVideoEdComment;//评论编辑框
    private TextView playVideoEdCommentSize;//评论长度显示
    private TextView playVideoRecommendTxt, playVideoRecommendRecNoValue;
    /**
     * Set by onRefresh and cleared when the details reply or failure arrives; while true, initData
     * skips adding the comment fragment again and finishes the refresh header instead of the
     * load-more footer.
     */
    private boolean isRefresh = false;//是否下拉刷新
    /**
     * Taken from the details reply (comment == 1); it gates sending with Enter and paging comments
     * in onLoadMore, and stays false until the details arrive.
     */
    private boolean isCanComment = false;//是否可以评论
    /**
     * Shown by openWaiteDialog before the first request and shown again for each comment send; the
     * callbacks of initData and sendComment dismiss it.
     */
    private TipDialog waitDialog;
    @Autowired
    public String resourceId;
    @Autowired
    public int type;//视频类型
    /**
     * Null until the first successful details reply, which is why the share button, onPause and
     * onResume test it before use.
     */
    private NewsDataBean newsDataBean;//视频Bean
    private boolean isCollection = false;//是否收藏
    private boolean isZan = false;//是否赞
    private boolean isAttention = false;//是否关注
    private SimpleDraweeView playVideo_AD_pic;//图片广告
    /**
     * The ad layout holds either the image ad or the video ad; loadADData makes one visible and
     * hides the other.
     */
    private RelativeLayout playVideo_AD_Video_Layout;//广告布局
    private EmptyControlVideo playVideo_AD_videoView;//视频广告
    /**
     * Notice shown while on mobile data; its continue button is rebound by playVideoData and by
     * the network listener in confirmPlayVideo.
     */
    private RelativeLayout playVideo_NetStatus_Layout;//网络状态布局
    private TextView playVideo_NetStatus_Msg, playVideo_NetStatus_Continue;
    private TextView playVideo_AD_Close;//跳过广告
    /**
     * True from the start of a countdown or ad video until the ad ends; onPause reads it to decide
     * whether to set isWaiting.
     */
    private boolean isADPlaying = false;//是否正在播放广告
    /**
     * Set only when a video ad is built; the countdown handler uses it to decide whether there is
     * an ad player to release before hiding the layout.
     */
    private boolean isADVideo = false;//广告类型 是视频 ? 图片
    /**
     * Created by Countdown, replaced if Countdown runs again, and cancelled when the count passes
     * zero and in onDestroy.
     */
    private Timer timer;//广告计时器
    /**
     * Goes to -1 on the last countdown tick, and is -1 when the ad has no countdown. onAutoComplete
     * treats a value below zero as "countdown already over".
     */
    private int countdownSeconds;//广告剩余秒数
    /**
     * scrollPosition, isScrollToCommentTop, isLocateScroll and isScrolled work together with
     * scrollCountTimer so that locateComment can jump to the comments and back to where the user
     * was.
     */
    private int scrollPosition = 0;//滚动高度
    private boolean isScrollToCommentTop = false;//是否跳转到评论位置
    private boolean isLocateScroll = false;//是否点击的滑动
    private boolean isScrolled = true;//滚动是否结束
    /**
     * Last comment count received for this resourceId through a CommentStatusEB event; Event shows
     * it in playVideo_CommentNum.
     */
    private int 评论数 = 0;//评论数

    /**
     * 功能：监听锁定评论位置滚动是否结束
     */
    private CountDownTimer scrollCountTimer = new CountDownTimer(200, 1) {
        // The timer works as a 200 ms debounce: each scroll change cancels and restarts it, so
        // onFinish runs only after scrolling has been still for 200 ms. The 1 ms interval only
        // drives onTick, which does nothing.
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // A user scroll saves its end position as the place to return to and resets the
            // toggle, so the next tap on the comment button goes to the comments. A scroll started
            // by locateComment leaves the saved position alone.
            if (!isLocateScroll) {//不是点击跳转
                scrollPosition = playVideo_NestedScrollView.getScrollY();
                isScrollToCommentTop = false;
            }
            // Clearing both flags lets locateComment accept the next tap and lets later user
            // scrolls be recorded again.
            isLocateScroll = false;
            isScrolled = true;
        }


    };

    @Override
    protected int getLayoutId() {
        // Sets the status bar style as a side effect of supplying the layout id.
        setDarkStatusBarTheme(true);
        return R.layout.activity_play_video;
    }

    @Override
    protected void initView() {
        // The dialog is shown first and cannot be cancelled, so the page stays covered until one
        // of initData's callbacks dismisses it.
        openWaiteDialog();//开启等待Dialog
        playVideoVideoLayout = findViewById(R.id.playVideo_Video_Layout);
        playVideo_NestedScrollView = findViewById(R.id.playVideo_NestedScrollView);
        playVideo_Comment_Layout = findViewById(R.id.playVideo_Comment_Layout);
        playVideoVideoVideoView = findViewById(R.id.playVideo_video_videoView);
        playVideoBack = findViewById(R.id.playVideo_back);
        playVideoMore = findViewById(R.id.playVideo_more);
        playVideoCreatorName = findViewById(R.id.playVideo_creatorName);
        playVideoTime = findViewById(R.id.playVideo_time);
        playVideoAttention = findViewById(R.id.playVideo_attention);
        playVideoCreatorMsg = findViewById(R.id.playVideo_creatorMsg);
        playVideoZan = findViewById(R.id.playVideo_Zan);
        playVideoCollection = findViewById(R.id.playVideo_Collection);
        playVideo_locateComment = findViewById(R.id.playVideo_locateComment);
        playVideo_CommentNum = findViewById(R.id.playVideo_CommentNum);
        playVideoEdComment = findViewById(R.id.playVideo_edComment);
        playVideoEdCommentSize = findViewById(R.id.playVideo_edComment_size);
        playVideoCommentSmartRefreshLayout = findViewById(R.id.playVideo_comment_SmartRefreshLayout);
        playVideoRecommendTxt = findViewById(R.id.playVideo_Recommend_txt);
        playVideoRecommendRecNoValue = findViewById(R.id.playVideo_Recommend_Rec_noValue);
        playVideoRecommendRec = findViewById(R.id.playVideo_Recommend_Rec);
        playVideo_AD_Video_Layout = findViewById(R.id.playVideo_AD_Video_Layout);
        playVideo_AD_videoView = findViewById(R.id.playVideo_AD_videoView);
        playVideo_NetStatus_Layout = findViewById(R.id.playVideo_NetStatus_Layout);
        playVideo_NetStatus_Msg = findViewById(R.id.playVideo_NetStatus_Msg);
        playVideo_NetStatus_Continue = findViewById(R.id.playVideo_NetStatus_Continue);
        playVideo_AD_pic = findViewById(R.id.playVideo_AD_pic);
        playVideo_AD_Close = findViewById(R.id.playVideo_AD_Close);

        playVideoBack.setOnClickListener(this);
        playVideoMore.setOnClickListener(this);
        playVideo_locateComment.setOnClickListener(this);
        playVideoZan.setOnClickListener(this);
        playVideoCollection.setOnClickListener(this);
        playVideoAttention.setOnClickListener(this);
        // Both listeners are this activity: pull-to-refresh reloads the details, and load-more
        // asks for further comments.
        playVideoCommentSmartRefreshLayout.setOnRefreshListener(this);
        playVideoCommentSmartRefreshLayout.setOnLoadMoreListener(this);
        playVideoCommentSmartRefreshLayout.setRefreshHeader(new CustomHeader(this));
        playVideoCommentSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        //------------------------------------------------------------
        orientationUtils = new OrientationUtils(this, playVideoVideoVideoView);
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        orientationUtils.setEnable(false);

        //全屏
        playVideoVideoVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils was created with auto-rotation disabled, so this explicit call
                // handles the orientation change before startWindowFullscreen opens the player in
                // a fullscreen window; onBackPressed leaves that window again.
                orientationUtils.resolveByClick();
                playVideoVideoVideoView.startWindowFullscreen(PlayVideoActivity.this, true, true);
            }
        });
        // The player's own back button is hidden; the page uses playVideoBack instead.
        playVideoVideoVideoView.getBackButton().setVisibility(View.GONE);
        //设置键盘回车事件 和 点击事件
        addTextChangedListener();
        /**
         * 功能：添加滚动监听
         */
        playVideo_NestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Marks a scroll as in progress, which makes locateComment ignore taps, and
                // restarts the 200 ms debounce timer whose onFinish clears the mark again.
                isScrolled = false;
                scrollCountTimer.cancel();
                scrollCountTimer.start();
            }
        });
        // The details are requested only after every listener is attached, since the reply updates
        // these views and may start playback.
        initData();
    }

    /**
     * 功能：开启等待Dialog
     */
    private void openWaiteDialog() {
        waitDialog = WaitDialog.show(this, "加载中...");
        waitDialog.setCancelable(false);
    }

    /**
     * Looks up cached ads in LitePal for area "2" and the current baseUrl, and uses only the first
     * match. An ad with a positive duration gets a countdown, and its skip button only works once
     * the label reads "跳过". Types 1 and 2 show a cached image; any other type plays the cached
     * video file. With no match, the ad layout is hidden and the main video starts straight away.
     */
    private void loadADData() {

        List<ADCacheTable> aDCacheTableList = LitePal.where("webAdvertArea = ? and baseUrl = ?", "2", BaseApp.baseUrl).find(ADCacheTable.class);//找出视频广告
        if (aDCacheTableList != null && aDCacheTableList.size() > 0) {
            if (playVideo_AD_Video_Layout.getVisibility() != View.VISIBLE) {
                playVideo_AD_Video_Layout.setVisibility(View.VISIBLE);
            }
            // Example: a duration of 5 starts a countdown from 5, while 0 or a negative value
            // skips the countdown, so the label reads "跳过" at once and skipping is allowed
            // immediately.
            if(aDCacheTableList.get(0).getWebAdvertDuration() > 0){
                Countdown( aDCacheTableList.get(0).getWebAdvertDuration());
            }else {
                countdownSeconds = -1;
                playVideo_AD_Close.setText("跳过");
            }
            if (aDCacheTableList.get(0).getWebAdvertType() == 1 || aDCacheTableList.get(0).getWebAdvertType() == 2) {//图片广告
                if (playVideo_AD_pic.getVisibility() != View.VISIBLE) {
                    playVideo_AD_pic.setVisibility(View.VISIBLE);
                }
                if (playVideo_AD_videoView != null && playVideo_AD_videoView.getVisibility() != View.GONE) {
                    playVideo_AD_videoView.setVisibility(View.GONE);
                    // The view is dropped for image ads. The close handler and a reload check it for
                    // null, and the countdown handler never reaches it because isADVideo stays false.
                    playVideo_AD_videoView = null;
                }
                // The image is read from the ad cache directory under the cached file name, not
                // fetched from the link.
                Uri uri = Uri.fromFile(FileUtils.getFileByPath(FilePath.ADCache + aDCacheTableList.get(0).getAdCachename()));
                FrescoUtils.setFrescoImg(playVideo_AD_pic, uri);
                playVideo_AD_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnChildBean.ScriptsBean scriptsBean = new ColumnChildBean.ScriptsBean();
                        scriptsBean.setLinkUrl(aDCacheTableList.get(0).getWebAdvertLinkurl());
                        // Opens the ad link through PageUtils with release source type 4, the same
                        // value the ad video's blank-tap handler uses.
                        scriptsBean.setReleaseSourceType(4);
                        PageUtils.getInstance().selectActivity(PlayVideoActivity.this, scriptsBean);
                    }
                });
            } else {//视频广告
                isADVideo = true;
                if (playVideo_AD_pic.getVisibility() != View.GONE) {
                    playVideo_AD_pic.setVisibility(View.GONE);

                }
                if (playVideo_AD_videoView.getVisibility() != View.VISIBLE) {
                    playVideo_AD_videoView.setVisibility(View.VISIBLE);
                }
                // Set here as well as in Countdown, so a video ad with no countdown still counts
                // as active for onPause.
                isADPlaying = true;

                GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                // Plays the cached ad file by its path, without caching while playing and with an
                // empty title; build applies these options to the ad player before startPlayLogic
                // starts it.
                gsyVideoOption.setUrl(FilePath.ADCache + aDCacheTableList.get(0).getAdCachename())
                        .setCacheWithPlay(false)
                        .setVideoTitle("")
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);

                                // With no countdown running (below zero), the end of the ad video
                                // starts the main video here. While a countdown still runs, only
                                // isADPlaying is cleared, and the handler ends the ad when the
                                // count passes zero; for example, a 10-second countdown with a
                                // 6-second clip keeps the layout up for about 4 more seconds.
                                if (countdownSeconds < 0) {
                                    if (playVideo_AD_videoView.getGSYVideoManager() != null) {
                                        playVideo_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                                    }
                                    if (playVideo_AD_Video_Layout.getVisibility() != View.GONE) {
                                        playVideo_AD_Video_Layout.setVisibility(View.GONE);
                                    }
                                    isADPlaying = false;
                                    playVideoData();
                                } else {
                                    isADPlaying = false;
                                }
                            }

                            @Override
                            public void onClickBlank(String url, Object... objects) {
                                super.onClickBlank(url, objects);
                                // A tap on the ad video's blank area opens the ad link, just as a
                                // tap on the image ad does.
                                ColumnChildBean.ScriptsBean scriptsBean = new ColumnChildBean.ScriptsBean();
                                scriptsBean.setLinkUrl(aDCacheTableList.get(0).getWebAdvertLinkurl());
                                scriptsBean.setReleaseSourceType(4);
                                PageUtils.getInstance().selectActivity(PlayVideoActivity.this, scriptsBean);
                            }
                        }).build(playVideo_AD_videoView);
                playVideo_AD_videoView.startPlayLogic();
            }
            playVideo_AD_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while the label still shows a countdown; it reads "跳过" only
                    // when there was no countdown or the handler has finished it.
                    if (playVideo_AD_Close.getText().equals("跳过")) {
                        if (playVideo_AD_videoView != null && playVideo_AD_videoView.getGSYVideoManager() != null) {
                            playVideo_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                        }
                        if (playVideo_AD_Video_Layout.getVisibility() != View.GONE) {
                            playVideo_AD_Video_Layout.setVisibility(View.GONE);
                        }
                        // Cleared before playVideoData so that a later onPause no longer marks the
                        // page as waiting.
                        isADPlaying = false;
                        playVideoData();
                    }
                }
            });
        } else {
            if (playVideo_AD_Video_Layout.getVisibility() != View.GONE) {
                playVideo_AD_Video_Layout.setVisibility(View.GONE);
            }
            playVideoData();
        }
    }

    /**
     * Set in onPause while an ad is active. playVideoData returns early while it is true, and
     * onResume clears it and starts the main video if the ad has ended meanwhile.
     */
    private boolean isWaiting = false;//页面暂停时广告正在播放,恢复后再加载视频
    /**
     * Created on the main thread during field initialisation, so messages sent from the Timer's
     * thread are handled there and may touch views. Message 200 is one tick: the label shows the
     * seconds left, then the count drops by one. Example: starting at 3, the label reads 3, 2, 1
     * and 0 on four ticks about a second apart, and the fourth tick drops the count to -1, which
     * ends the ad.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 200) {
                playVideo_AD_Close.setText( countdownSeconds + " 秒后跳过");
                countdownSeconds -= 1;
                // Below zero means the countdown is over: the timer stops, and the label switches
                // to "跳过" so the skip button works from now on.
                if (countdownSeconds < 0) {
                    timer.cancel();
                    playVideo_AD_Close.setText("跳过");
                    if (isADVideo) {
                        // The ad player is released before it is hidden, whether the ad video has
                        // completed or still plays, so its completion does not end the ad a second
                        // time.
                        if (playVideo_AD_videoView.getGSYVideoManager() != null) {
                            playVideo_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                        }
                        if (playVideo_AD_Video_Layout.getVisibility() != View.GONE) {
                            playVideo_AD_Video_Layout.setVisibility(View.GONE);
                        }
                        playVideoData();
                    } else {
                        if (playVideo_AD_Video_Layout.getVisibility() != View.GONE) {
                            playVideo_AD_Video_Layout.setVisibility(View.GONE);
                        }
                        // As in the video branch, playVideoData returns early while isWaiting is
                        // set, which leaves onResume to start the main video.
                        playVideoData();
                    }
                    isADPlaying = false;
                }

            }

        }
    };

    /**
     * 功能：启动广告倒计时
     */
    private void Countdown(int seconds) {
        // Starts a countdown of the given seconds, ticking once a second. The TimerTask runs on
        // the Timer's own thread, so it only sends message 200 to handler, which does all view
        // work on the main thread. The first tick comes after 1 ms, so the full count shows almost
        // at once, and any earlier timer is cancelled first so that two countdowns never tick
        // together.
        isADPlaying = true;
        countdownSeconds = seconds;
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);

            }
        };
        timer.schedule(timerTask, 1, 1000);
    }

    /**
     * Held in a field so confirmPlayVideo can replace it and onDestroy can unregister it.
     */
    private NetworkUtils.OnNetworkStatusChangedListener onNetworkStatusChangedListener;

    /**
     * 功能：播放视频
     */
    private void playVideoData() {
        // Returns without setting up the player while the page waits after a pause (onResume calls
        // this again) or when there is no connection.
        if (isWaiting || !NetworkUtils.isConnected()) {
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String titleImgUrl = "";
        // The thumbnail uses the first low-resolution cover, falls back to the first full cover,
        // and stays empty when both are missing; a null or empty list throws and is caught, which
        // is how each fallback is chosen.
        try {
            titleImgUrl = newsDataBean.getCoverimgLowPathList().get(0);
        } catch (Exception e) {
            try {
                titleImgUrl = newsDataBean.getCoverimgPathList().get(0);
            } catch (Exception e1) {
                //没有封面图时使用空地址
            }
        }
        // Universal Image Loader fills the ImageView with memory and disk caching and RGB_565
        // bitmaps; the view then becomes the player's thumbnail.
        ImageLoader.getInstance().displayImage(titleImgUrl, imageView, new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true) // 允许缓存到内存
                .cacheOnDisk(true) // 允许缓存到硬盘
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565) //设置加载的图片质量
                .build());
        playVideoVideoVideoView.setThumbImageView(imageView);
        // On mobile data, the start button is hidden and the notice shown, and the video is set up
        // only when the continue button is tapped. On other connections it is set up at once.
        if (NetworkUtils.isMobileData()) {//移动网络
            playVideoVideoVideoView.getStartButton().setVisibility(View.GONE);//隐藏开始按钮
            playVideo_NetStatus_Layout.setVisibility(View.VISIBLE);
            playVideo_NetStatus_Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideoVideoVideoView.getStartButton().setVisibility(View.VISIBLE);
                    confirmPlayVideo(); //加载视频
                }
            });
        } else {//WIFI状态
            confirmPlayVideo(); //加载视频
        }
    }

    /**
     * 功能：加载视频
     */
    private void confirmPlayVideo() {
        // Reached from playVideoData and from the continue button, so the mobile-data notice is
        // hidden here in both cases.
        playVideo_NetStatus_Layout.setVisibility(View.GONE);//隐藏正在使用移动数据提示
        // The low-quality URL is used when it is non-empty; otherwise the full URL is used.
        if (newsDataBean.getVideoLowUrl() != null && newsDataBean.getVideoLowUrl().length() > 0) {
            playVideoVideoVideoView.setUp(newsDataBean.getVideoLowUrl(), true, "");//设置视频地址
        } else {
            playVideoVideoVideoView.setUp(newsDataBean.getVideoUrl(), true, "");//设置视频地址
        }

        playVideoVideoVideoView.startPlayLogic();


        // Registered each time playback is confirmed, in place of the one before. onDestroy
        // unregisters the listener held in this field.
        NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
        onNetworkStatusChangedListener = new NetworkUtils.OnNetworkStatusChangedListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnected(NetworkUtils.NetworkType networkType) {
                // On Wi-Fi, a paused player is resumed and the notice cleared. Any other
                // connection type pauses a playing video and shows the notice again. A player that
                // is not paused (on Wi-Fi) or not playing (on other types) is left as it is.
                switch (networkType) {
                    case NETWORK_WIFI:
                        log("当前网络状态 --> " + networkType);
                        if (playVideoVideoVideoView.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
                            playVideoVideoVideoView.onVideoResume();
                            if (playVideoVideoVideoView.getStartButton().getVisibility() != View.VISIBLE) {
                                playVideoVideoVideoView.getStartButton().setVisibility(View.VISIBLE);
                            }
                            playVideo_NetStatus_Layout.setVisibility(View.GONE);
                            playVideo_NetStatus_Continue.setOnClickListener(null);
                        }
                        break;

                    default:
                        log("当前网络状态 --> " + networkType);
                        if (playVideoVideoVideoView.isInPlayingState()) {
                            playVideoVideoVideoView.onVideoPause();
                            playVideoVideoVideoView.getStartButton().setVisibility(View.GONE);
                            playVideo_NetStatus_Layout.setVisibility(View.VISIBLE);
                            // The old listener is replaced; tapping continue resumes through
                            // GSYVideoManager without going back through confirmPlayVideo, so the
                            // video is not set up again.
                            playVideo_NetStatus_Continue.setOnClickListener(null);
                            playVideo_NetStatus_Continue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    playVideo_NetStatus_Layout.setVisibility(View.GONE);
                                    playVideoVideoVideoView.getStartButton().setVisibility(View.VISIBLE);
                                    GSYVideoManager.onResume();
                                }
                            });
                        }
                        break;
                }
            }
        };
        // The listener is registered only here, after playback has been started, so network
        // changes before that point are not handled by it.
        NetworkUtils.registerNetworkStatusChangedListener(onNetworkStatusChangedListener);
    }

    private OrientationUtils orientationUtils;

    /**
     * 功能：获取视频详情
     */
    private void initData() {
        // Sends the stored userId (empty when none is saved), resourceId and type as JSON. The
        // same method serves the first load and pull-to-refresh, so a refresh runs the ad lookup
        // and the browse count again.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        params.put("resourceId", resourceId);
        params.put("type", type);
        Log.d("PlayVideoActivity", "获取视频详情 参数 resourceId --> " + resourceId);
        Log.d("PlayVideoActivity", "获取视频详情 参数 type --> " + type);
        Log.d("PlayVideoActivity", "获取视频详情 接口 Api.GetDetails --> " + Api.GetDetails);
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                // The dialog is dismissed before parsing, so it closes whatever the reply holds.
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取视频详情 成功 --> " + s);
                try {
                    JSONObject jsonObject = JSON.parseObject(s);
                    // Status 0 means success; any other status shows the reply's desc as a toast.
                    // A parse error, including a missing status, is caught and logged, and the
                    // refresh header is still finished below.
                    if (jsonObject.getInteger("status") == 0) {
                        newsDataBean = JSON.parseObject(jsonObject.getString("data"), NewsDataBean.class);//解析视频详情
                        // loadADData runs only after newsDataBean is set, because playVideoData
                        // reads the cover and video URLs from it.
                        loadADData();
                        if (newsDataBean.getRelatedList() != null && newsDataBean.getRelatedList().size() > 0) {
                            addRecommend(newsDataBean.getRelatedList());
                        } else {
                            playVideoRecommendRecNoValue.setVisibility(View.VISIBLE);
                            playVideoRecommendRec.setVisibility(View.GONE);
                        }
                        if (newsDataBean.getCollectionFlag() != null && newsDataBean.getCollectionFlag().equals("1")) {
                            isCollection = true;
                            playVideoCollection.setImageResource(R.mipmap.playvideos_iscollection);
                        } else {
                            isCollection = false;
                            playVideoCollection.setImageResource(R.mipmap.playvideos_collection);
                        }
                        if (newsDataBean.getLoveFlag() != null && newsDataBean.getLoveFlag().equals("1")) {//是否赞
                            isZan = true;
                            playVideoZan.setImageResource(R.mipmap.playvideos_iszan);
                        } else {
                            isZan = false;
                            playVideoZan.setImageResource(R.mipmap.playvideos_zan);
                        }
                        // Author names longer than 10 characters are cut; for example, a
                        // 14-character name shows its first 10 characters followed by "...".
                        if (newsDataBean.getAuthor().length() > 10) {
                            playVideoCreatorName.setText(newsDataBean.getAuthor().substring(0, 10) + "...");
                        } else {
                            playVideoCreatorName.setText(newsDataBean.getAuthor());
                        }
                        playVideoCreatorMsg.setText(newsDataBean.getTitle());//文稿标题
                        // The release time comes in seconds, and appending "000" turns it into
                        // milliseconds for timeStamp2Date; for example, 12 becomes "12000".
                        playVideoTime.setText(DateUtil.timeStamp2Date(newsDataBean.getReleaseCreateTime() + "000", "yyyy-MM-dd HH:mm"));//创建时间
                        // The follow button shows only when the item has a subscription name, and
                        // its state comes from followFlag being "1".
                        if (newsDataBean.getSubscriptionNumberName() != null && newsDataBean.getSubscriptionNumberName().length() > 0) {//订阅号名称
                            playVideoAttention.setVisibility(View.VISIBLE);
                            if ("1".equals(newsDataBean.getFollowFlag())) {//是否关注
                                isAttention = true;
                                playVideoAttention.setImageResource(R.mipmap.playnews_isattention);
                            } else {
                                isAttention = false;
                                playVideoAttention.setImageResource(R.mipmap.playnews_attention);
                            }
                        } else {
                            playVideoAttention.setVisibility(View.GONE);
                        }
                        /**
                         * 功能：加载评论和获取评论长度
                         */
                        if (!isRefresh) {
                            // The comment fragment is added into playVideo_Comment_Layout only on
                            // the first load; a refresh leaves the existing one in place. It
                            // receives resourceId as ownerId and type as a string.
                            Map<String, String> params = new HashMap<>();
                            params.put("pageType", "CommentFragment");
                            params.put("ownerId", resourceId);
                            params.put("type", type + "");
                            PageUtils.getInstance().selectFragment(PlayVideoActivity.this, getSupportFragmentManager(), R.id.playVideo_Comment_Layout, params);
                        }
                        // Only comment == 1 allows commenting; otherwise the input box is disabled
                        // so it cannot be focused or typed into.
                        if (newsDataBean.getComment() == 1) {
                            isCanComment = true;
                        } else {
                            isCanComment = false;
                            playVideoEdComment.setClickable(false);
                            playVideoEdComment.setFocusable(false);
                            playVideoEdComment.setEnabled(false);
                        }
                        // The view is counted once per successful reply, so each refresh counts
                        // another view.
                        addBrowseNum();//浏览加一
                    } else {
                        Toast.makeText(PlayVideoActivity.this, (String) jsonObject.get("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("PlayVideoActivity", "获取视频详情 解析异常 --> " + e, e);
                }
                // Runs after success, a failed status and a parse error alike, so the refresh
                // header always stops.
                if (isRefresh) {
                    playVideoCommentSmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void OnFailed(Exception e) {
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取视频详情 失败 --> " + e);
                // On failure, the refresh header stops when refreshing; otherwise the load-more
                // footer is finished instead.
                if (isRefresh) {
                    playVideoCommentSmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                } else {
                    playVideoCommentSmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 功能：添加推荐视频
     */
    private void addRecommend(List<ColumnChildBean.ScriptsBean> scriptsBeanList) {
        // Each recommended item is copied into a new ScriptsBean through setAll and given
        // releaseStyle "21" when its releaseSourceType is 2, or "0" otherwise, before
        // CustomLayoutAdapter shows the list vertically. The layout manager and adapter are
        // replaced each time the details load.
        playVideoRecommendRec.setLayoutManager(new LinearLayoutManager(this));
        List<ColumnChildBean.ScriptsBean> colmuBeanList = new ArrayList<>();
        for (int i = 0; i < scriptsBeanList.size(); i++) {
            ColumnChildBean.ScriptsBean scriptsBean = new ColumnChildBean.ScriptsBean();
            scriptsBean.setAll(scriptsBeanList.get(i));
            if (scriptsBean.getReleaseSourceType() == 2) {
                scriptsBean.setReleaseStyle("21");
            } else {
                scriptsBean.setReleaseStyle("0");
            }
            colmuBeanList.add(scriptsBean);
        }
        playVideoRecommendRec.setAdapter(new CustomLayoutAdapter(this, colmuBeanList));
    }

    /**
     * 功能：下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // isRefresh makes initData skip re-adding the comment fragment and finish the refresh
        // header when the reply or failure arrives.
        isRefresh = true;
        initData();//获取视频详情
    }

    /**
     * 功能：上拉加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // When comments are allowed, the request is posted as an "isCommentLoadMore" event, and
        // the footer stops when an "isLoadMoreFinish" event comes back through Event. When they
        // are not allowed, the footer is finished at once.
        if (isCanComment) {
            CommentStatusEB eb = new CommentStatusEB();
            eb.setCommentStatus("isCommentLoadMore");
            EventBus.getDefault().post(eb);//加载评论
        } else {
            playVideoCommentSmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 功能：点击事件
     */
    @Override
    public void onClick(View v) {
        // Each id is tested in its own if rather than else-if; a given view matches at most one.
        // The follow button acts only when the app setting "Module_Pae_Number_Permission" is true,
        // and sharing needs the details to have loaded.
        if (v.getId() == R.id.playVideo_back) {
            finish();
        }
        if (v.getId() == R.id.playVideo_locateComment) {
            locateComment();
        }
        if (v.getId() == R.id.playVideo_Zan) {
            newsZan();
        }
        if (v.getId() == R.id.playVideo_Collection) {
            newsCollection();
        }
        if (v.getId() == R.id.playVideo_attention) {
            if (BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false)) {
                attention();
            }
        }
        if (v.getId() == R.id.playVideo_more) {
            if (newsDataBean != null) {
                BottomDialog bottomDialog = new BottomDialog();
                try {
                    if (newsDataBean.getCoverimgPathList() != null && newsDataBean.getCoverimgPathList().size() > 0) {
                        // Shares with the first full-size cover when there is one and with null
                        // otherwise; any exception while building the dialog is logged.
                        bottomDialog.showShareDialog(PlayVideoActivity.this, "shareVideo", resourceId, newsDataBean.getCoverimgPathList().get(0), newsDataBean.getTitle(), newsDataBean.getNews());
                    } else {
                        bottomDialog.showShareDialog(PlayVideoActivity.this, "shareVideo", resourceId, null, newsDataBean.getTitle(), newsDataBean.getNews());
                    }
                } catch (Exception e) {
                    Log.d("PlayVideoActivity", "分享 分享异常 --> " + e, e);
                }
            }
        }
    }

    /**
     * 功能：定位到评论处
     */
    private void locateComment() {
        // Toggles between the comment area and the position saved by the scroll timer, and does
        // nothing while a scroll is still settling. Setting isLocateScroll keeps the timer from
        // saving this scroll's end. Example: after the user stops at y=300, a tap scrolls to the
        // top of the comment layout, and the next tap scrolls back to 300.
        if (isScrolled) {
            isLocateScroll = true;
            if (isScrollToCommentTop) {
                isScrollToCommentTop = false;
                playVideo_NestedScrollView.smoothScrollTo(0, scrollPosition);
            } else {
                isScrollToCommentTop = true;
                playVideo_NestedScrollView.smoothScrollTo(0, playVideo_Comment_Layout.getTop());
            }
        }
    }

    /**
     * 功能：订阅
     */
    private void attention() {
        // Without a login it opens the login page, and without a subscription id it shows a toast.
        // Flag "2" is sent when the item is currently followed and "1" otherwise; the local state,
        // icon and event change only after status 0 comes back.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(this);
            return;
        }
        if (newsDataBean.getSubscriptionNumberId() == null || newsDataBean.getSubscriptionNumberId().length() <= 0) {
            Toast.makeText(this, "不是" + AppResource.AppString.subscription_Title_Name, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        params.put("followObjectId", newsDataBean.getSubscriptionNumberId());
        if (isAttention) {
            params.put("flag", "2");
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 2");
        } else {
            params.put("flag", "1");
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 1");
        }
        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 followObjectId --> " + newsDataBean.getSubscriptionNumberId());
        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 接口 Api.PaE_Subscription --> " + Api.PaE_Subscription);
        OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 成功 --> " + s);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                // The cast needs status to be a Double in the parsed map; a missing status or
                // another type throws here.
                if ((double) map.get("status") == 0) {
                    SubscriptionStatusEB eb = new SubscriptionStatusEB();//订阅事件
                    eb.setSubscriptionNumberId(newsDataBean.getSubscriptionNumberId() + "");
                    // isAttention still holds the state from before the request, so it picks the
                    // toast and the event flag (2 after unfollowing, 1 after following) before
                    // being flipped.
                    if (isAttention) {
                        Toast.makeText(PlayVideoActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
                        playVideoAttention.setImageResource(R.mipmap.playnews_attention);
                        eb.setFlag(2);
                        isAttention = false;
                    } else {
                        playVideoAttention.setImageResource(R.mipmap.playnews_isattention);
                        Toast.makeText(PlayVideoActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                        eb.setFlag(1);
                        isAttention = true;
                    }
                    EventBus.getDefault().post(eb);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 失败 --> " + e, e);
            }
        });
    }

    /**
     * 功能：图文新闻点赞
     */
    private void newsZan() {
        // One endpoint serves both like and unlike, sending the item's releaseSourceId; isZan and
        // the icon flip only when the reply's status is 0, so a failed request leaves them
        // unchanged.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(this);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        params.put("sourceId", newsDataBean.getReleaseSourceId());
        Log.d("PlayVideoActivity", "图文新闻 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("PlayVideoActivity", "图文新闻 点赞 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
        Log.d("PlayVideoActivity", "图文新闻 点赞 接口 Api.News_Zan --> " + Api.News_Zan);
        OkhttpUtils.getInstener().doPostJson(Api.News_Zan, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("PlayVideoActivity", "图文新闻 点赞 成功 --> " + s);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                if ((double) map.get("status") == 0) {
                    if (isZan) {
                        playVideoZan.setImageResource(R.mipmap.playvideos_zan);
                        isZan = false;
                    } else {
                        playVideoZan.setImageResource(R.mipmap.playvideos_iszan);
                        isZan = true;
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("PlayVideoActivity", "图文新闻 点赞 失败 --> " + e);
            }
        });
    }

    /**
     * 功能：图文新闻收藏
     */
    private void newsCollection() {
        // Works like newsZan against the collection endpoint, with a toast chosen by the state
        // before the flip; isCollection is flipped only on status 0.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(this);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", BaseApp.userSP.getString("userId", ""));
        params.put("sourceId", newsDataBean.getReleaseSourceId());
        Log.d("PlayVideoActivity", "图文新闻 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("PlayVideoActivity", "图文新闻 收藏 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
        Log.d("PlayVideoActivity", "图文新闻 收藏 接口 Api.News_Zan --> " + Api.News_Collection);
        OkhttpUtils.getInstener().doPostJson(Api.News_Collection, params, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("PlayVideoActivity", "图文新闻 收藏 成功 --> " + s);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                if ((double) map.get("status") == 0) {
                    if (isCollection) {
                        Toast.makeText(PlayVideoActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        playVideoCollection.setImageResource(R.mipmap.playvideos_collection);
                        isCollection = false;
                    } else {
                        Toast.makeText(PlayVideoActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        playVideoCollection.setImageResource(R.mipmap.playvideos_iscollection);
                        isCollection = true;
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("PlayVideoActivity", "图文新闻 收藏 失败 --> " + e);
            }
        });
    }

    /**
     * 功能：发送评论
     */
    private void sendComment() {
        // Needs a logged-in user and non-blank text; the text is trimmed for both the check and
        // the send, so a comment of only spaces counts as empty. The request always sends type
        // "2", not the page's type field, and adds the title only when it is non-empty.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {//已登录
            if (playVideoEdComment.getText().toString().trim().length() > 0) {//发送不为空评论
                waitDialog.show();//开等待Dialog
                Map<String, Object> params = new HashMap<>();
                params.put("content", playVideoEdComment.getText().toString().trim());
                params.put("ownerId", resourceId);
                params.put("userId", BaseApp.userSP.getString("userId", ""));
                params.put("type", "2");
                if (newsDataBean.getTitle() != null && newsDataBean.getTitle().length() > 0) {
                    params.put("title", newsDataBean.getTitle());
                    Log.d("FactMsgActivity", "发送评论 参数 title --> " + newsDataBean.getTitle());
                }
                Log.d("PlayVideoActivity", "发送评论 参数 content --> " + playVideoEdComment.getText().toString().trim());
                Log.d("PlayVideoActivity", "发送评论 参数 ownerId --> " + resourceId);
                Log.d("PlayVideoActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("PlayVideoActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
                OkhttpUtils.getInstener().doPostJson(Api.SendComment, params, new OnNetListener() {
                    @Override
                    public void OnSuccess(String s) {
                        waitDialog.doDismiss();//关闭等待弹窗
                        Log.d("PlayVideoActivity", "发送评论 成功 --> " + s);
                        Map<String, Object> map = GsonUtils.getInstance().fromJson(s);
                        if ((double) map.get("status") == 0) {
                            Toast.makeText(PlayVideoActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // After a successful comment, the first local IntegralTask with
                            // module_id "5" is reported through IntegralTaskUtils; with no such
                            // row, nothing is reported.
                            List<IntegralTask> integralTasks = LitePal.where("module_id = ?", "5").find(IntegralTask.class);//通过模块ID查找所有任务
                            if (integralTasks != null && integralTasks.size() > 0) {//找到评论积分任务
                                IntegralTask integralTask = integralTasks.get(0);
                                IntegralTaskUtils.add(me, integralTask.getTask_id(), resourceId, newsDataBean.getTitle(), "5", false, "", "");
                            }
                            // The input is cleared and a "refreshData" event is posted for
                            // subscribers of CommentStatusEB.
                            playVideoEdComment.setText("");
                            CommentStatusEB eb = new CommentStatusEB();
                            eb.setCommentStatus("refreshData");
                            EventBus.getDefault().post(eb);
                        } else {
                            Toast.makeText(PlayVideoActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        }


                    }

                    @Override
                    public void OnFailed(Exception e) {
                        waitDialog.doDismiss();//关闭等待弹窗
                        Log.d("PlayVideoActivity", "发送评论 失败 --> " + e);
                    }
                });
            } else {
                Toast.makeText(this, "不能发送空评论", Toast.LENGTH_SHORT).show();
            }
        } else {
            LoginUtils.getInstance().toLogin(this);
        }
    }


    /**
     * Sets up the comment box: Enter on key-up sends when commenting is allowed, a tap by a
     * logged-out user opens login instead of focusing the box, and the length label follows each
     * edit.
     */
    private void addTextChangedListener() {
        playVideoEdComment.setImeOptions(EditorInfo.IME_ACTION_SEND);// 设置软键盘的回车键为发送
        playVideoEdComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);// 多行输入
        playVideoEdComment.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter sends, so one press sends once; returning false lets
                // the key event continue to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {//监听回车键事件
                    if (isCanComment) {
                        sendComment();//发送评论
                    } else {
                        ToastUtils.show("当前视频不可评论", Gravity.CENTER);
                    }
                }
                return false;
            }
        });
        playVideoEdComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the tap, so a logged-out user gets the login page
                // instead of focus and the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                        LoginUtils.getInstance().toLogin(PlayVideoActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        playVideoEdComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50; for example, 12 characters shows "12/50".
                playVideoEdCommentSize.setText(s.length() + "/50");
            }
        });
    }

    /**
     * 功能：记录浏览次数
     */
    private void addBrowseNum() {
        // Keeps a local view count for each releaseSourceId. An existing row is updated to its
        // count plus one with the current time (4 becomes 5); otherwise a new row starts at 1. A
        // BrowseEB with the id is posted either way, even when saving fails.
        List<BrowseTable> browseTableList = LitePal.where("newsid = ?", newsDataBean.getReleaseSourceId()).find(BrowseTable.class);
        if (browseTableList != null && browseTableList.size() > 0) {
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNum(browseTableList.get(0).getNum() + 1);
            browseTable.setTime(System.currentTimeMillis());
            browseTable.updateAll("newsid = ?", newsDataBean.getReleaseSourceId());
        } else {
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNewsId(newsDataBean.getReleaseSourceId());
            browseTable.setNum(1);
            browseTable.setTime(System.currentTimeMillis());
            if (!browseTable.save()) {
                Log.d("PlayVideoActivity", "数据保存失败");
            }
        }
        BrowseEB eb = new BrowseEB();
        eb.setId(newsDataBean.getReleaseSourceId());
        EventBus.getDefault().post(eb);
    }

    @Override
    public void onBackPressed() {
        // When the player is in its fullscreen window, back only leaves fullscreen and the page
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayVideoActivity", "视频页面 id -> " + (newsDataBean != null ? newsDataBean.getReleaseSourceId() : null) + "  onPause");
        // The countdown timer is not stopped here, so an ad can end while the page is paused;
        // isWaiting then keeps playVideoData from starting the main video in the background.
        if (isADPlaying) {
            isWaiting = true;
        }
        playVideoVideoVideoView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the player and starts the main video that was held back while paused. An ad still
        // showing starts it itself when it ends.
        if (isWaiting) {
            // isWaiting is set only after the details have loaded, since isADPlaying is first set
            // inside loadADData, so newsDataBean is non-null in this branch.
            Log.d("PlayVideoActivity", "视频页面 id -> " + newsDataBean.getReleaseSourceId() + "  onResume  --> " + isWaiting);
            isWaiting = false;
            playVideoVideoVideoView.getGSYVideoManager().start();
            if (playVideo_AD_Video_Layout.getVisibility() == View.GONE) {
                playVideoData();
            }
        } else {
            // Before the details arrive there is nothing to resume, so the player is left alone.
            if (newsDataBean != null) {
                Log.d("PlayVideoActivity", "视频页面 id -> " + newsDataBean.getReleaseSourceId() + "  onResume");
                playVideoVideoVideoView.getGSYVideoManager().start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further tick messages to handler once the page is gone; the
        // scroll timer, all players and the network listener are released as well.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
        }
        if (scrollCountTimer != null) {
            scrollCountTimer.cancel();
        }
        GSYVideoManager.releaseAllVideos();//释放所有视频
        NetworkUtils.unregisterNetworkStatusChangedListener(onNetworkStatusChangedListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so that shares started from the share dialog can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能：接收评论状态事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB eb) {
        // Runs on the main thread. "isLoadMoreFinish" stops the load-more footer; any other status
        // is read as a comment count and applied only when its document id equals resourceId, so
        // counts for other items are ignored.
        Log.d("视频详情事件接收", "视频详情事件接收 调用case " + eb.getCommentStatus());
        if (eb.getCommentStatus().equals("isLoadMoreFinish")) {
            playVideoCommentSmartRefreshLayout.finishLoadMore();
        } else {
            log("得到评论数 resourceId --> " + resourceId);
            log("得到评论数 评论的文稿ID --> " + eb.get被评论的文稿ID());
            if (resourceId.equals(eb.get被评论的文稿ID())) {
                评论数 = eb.get评论数();
                log("得到评论数 评论数 --> " + 评论数);
                playVideo_CommentNum.setText(评论数 + "");
            }
        }
    }


}
