/*
 * Shows a live stream with its cover, title and text, like and favourite toggles, a comment box
 * and a comment list, and cached ads. initView binds the views and calls initData, which fetches
 * the details for resourceId and type. On a reply with status 0, loadADData shows the cached
 * area-3 ad, as an image or a video with an optional Timer-driven countdown. The stream is started
 * by playLiveData when no ad is cached, when the countdown runs out or when skip is tapped. The
 * comment list is a separate fragment, reached through CommentStatusEB events for load-more and
 * refresh.
 */
package com.galravio.module_live;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.FileUtils;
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
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.BottomDialog;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.MyWidgetView.video.EmptyControlVideo;
import com.galravio.module_base.view.MyWidgetView.video.StandardGSYVideoPlayer;
import com.galravio.module_live.bean.PlayLiveReleaseInfoBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Registered with ARouter under this path; callers pass resourceId, liveType and type as extras,
 * which the ARouter syringe copies into the Autowired fields at the bottom; initData and
 * sendComment read them.
 */
@Route(path = "/module_live/PlayLiveActivity")
public class PlayLiveActivity extends BaseAppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    //标题 UI
    private ImageView playLiveBack,playLive_more;

    //视频 UI
    private RelativeLayout playLive_Layout;//视频内容 Layout
    private RelativeLayout playLive_Video_Layout;//视频播放 Layout
    private StandardGSYVideoPlayer playLive_videoView;//播放控件 GSYVideoPlayer

    //广告 UI
    private RelativeLayout playLive_AD_Video_Layout;//视频广告 Layout
    private EmptyControlVideo playLive_Live_AD_videoView;//视频广告播放 EmptyControlVideo
    private SimpleDraweeView playLive_Live_AD_pic;//图片广告显示 SimpleDraweeView
    /**
     * Its text doubles as state: the close listener acts only while the text equals 跳过 (skip),
     * which loadADData sets at once for a zero duration and the handler sets when the countdown
     * ends.
     */
    private TextView playLive_Live_AD_Close;//播放广告关闭按钮 TextView
    private RelativeLayout playLive_AD_BR_Layout;//右下角广告 Layout
    private SimpleDraweeView playLive_AD_BR_Pic;//右下角广告图 SimpleDraweeView
    private ImageView playLive_AD_BR_Close;//右下角广告关闭按钮 ImageView

    //评论 UI
    private SmartRefreshLayout playLive_comment_SmartRefreshLayout;//评论列表 SmartRefreshLayout
    private FrameLayout playLive_Comment_Layout;//评论列表显示 FrameLayout
    private ImageView playLive_Zan;//点赞 ImageView
    private ImageView playLive_Collection;//收藏 ImageView
    private ImageView playLive_sendComment;//评论发送 ImageView
    private EditText playLive_edComment;//评论输入框 EditText
    private RelativeLayout playLive_sendComment_layout;//评论发送 RelativeLayout

    //直播附属信息 UI
    private RelativeLayout playLive_creatorMsg_Layout;//直播附属信息显示 RelativeLayout
    private SimpleDraweeView playLive_creatorHead;//直播页面封面图控件 SimpleDraweeView
    private TextView playLive_TV_creatorName;//直播页面标题控件 TextView
    private TextView playLive_TV_Msg;//直播页面动态内容控件 TextView
    private TextView playLive_edComment_size;//合计内容字符数量控件 TextView

    /**
     * Seconds left on the ad countdown; the handler shows the value and then decrements it, so it
     * ends at -1, and onAutoComplete reads any negative value as a countdown that has already
     * finished.
     */
    private int countdownSeconds;
    /**
     * True from onRefresh until the detail reply or failure closes the header; initData also reads
     * it to decide whether to attach the comment fragment.
     */
    private boolean isRefresh = false;
    /**
     * Set from data.getComment() == 1 when the details load, and reset by the send button;
     * onLoadMore forwards to the comment fragment only while it is true.
     */
    private boolean isCanComment = false;
    /**
     * isCollection and isZan mirror the favourite and like state; they are seeded from the detail
     * flags and flipped only after the matching request returns status 0.
     */
    private boolean isCollection = false;
    private boolean isZan = false;
    /**
     * True from Countdown or the start of a video ad until the ad is over; onPause turns it into
     * isWaiting, and the countdown end uses it to tell whether a video ad has already completed.
     */
    private boolean isADPlaying = false;
    /**
     * Set only when the cached ad is a video, so the countdown end knows a video player may need
     * releasing.
     */
    private boolean isADVideo = false;
    private boolean isWaiting = false;
    private TipDialog waitDialog;//请求网络等待弹窗
    /**
     * Null until the first detail reply with status 0; the like, favourite and send paths check
     * for null, while playLiveData is reached only through loadADData, which runs after it is set.
     */
    private PlayLiveReleaseInfoBean.DataBean data;//直播详情
    /**
     * Replaced on each Countdown call and cancelled at the countdown end and in onDestroy.
     */
    private Timer timer;
    private OrientationUtils orientationUtils;//旋转屏幕
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * messages sent from the Timer thread are handled on the UI thread, where the views may be
     * changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 200 is one countdown tick. Trace for a 3-second ad: the ticks at about 0, 1
            // and 2 seconds show 3, 2 and 1; the tick at about 3 seconds writes 0, drops the count
            // to -1, and at once replaces the text with 跳过 and leaves the ad.
            if (msg.what == 200) {
                playLive_Live_AD_Close.setText(countdownSeconds + " 秒后跳过");
                countdownSeconds--;
                if (countdownSeconds < 0) {//倒计时结束
                    // Stopping the timer here keeps later ticks from leaving the ad and starting
                    // the stream a second time.
                    timer.cancel();//结束定时器计时
                    playLive_Live_AD_Close.setText("跳过");

                    // isADVideo with isADPlaying false means the video ad completed before the
                    // countdown ran out, so its player is released first; both branches then hide
                    // the ad layout and start the stream.
                    if (isADVideo && !isADPlaying){
                        if (playLive_Live_AD_videoView.getGSYVideoManager() != null){
                            playLive_Live_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                        }
                        if (playLive_AD_Video_Layout.getVisibility() != View.GONE) playLive_AD_Video_Layout.setVisibility(View.GONE);
                        playLiveData();
                    }else {
                        if (playLive_AD_Video_Layout.getVisibility() != View.GONE) playLive_AD_Video_Layout.setVisibility(View.GONE);
                        playLiveData();
                    }
                    // Cleared so a later onPause no longer holds back the stream.
                    isADPlaying = false;
                }
            }
        }
    };
    @Override
    protected int getLayoutId() {
        // Besides returning the layout, this switches the screen to the dark status-bar theme.
        setDarkStatusBarTheme(true);
        return R.layout.activity_play_live;
    }

    @Override
    protected void initView() {
        // The loading dialog cannot be cancelled and stays up until initData's detail request
        // succeeds or fails.
        openWaiteDialog();

        //统一标题样式
        playLiveBack = findViewById(R.id.playLive_back);
        playLive_more = findViewById(R.id.playLive_more);
        playLiveBack.setOnClickListener(this);

        //视频 UI
        playLive_Video_Layout = findViewById(R.id.playLive_Video_Layout);
        playLive_videoView = findViewById(R.id.playLive_Live_videoView);

        //点赞、收藏、评论发送 UI
        playLive_Zan = findViewById(R.id.playLive_Zan);
        playLive_Zan.setOnClickListener(this);
        playLive_Collection = findViewById(R.id.playLive_Collection);
        playLive_Collection.setOnClickListener(this);
        playLive_sendComment = findViewById(R.id.playLive_sendComment);
        playLive_sendComment.setOnClickListener(this);
        playLive_edComment = findViewById(R.id.playLive_edComment);
        playLive_edComment_size = findViewById(R.id.playLive_edComment_size);
        playLive_sendComment_layout = findViewById(R.id.playLive_sendComment_layout);

        //直播动态信息 UI
        playLive_creatorHead = findViewById(R.id.playLive_creatorHead);
        playLive_TV_creatorName = findViewById(R.id.playLive_TV_creatorName);
        playLive_TV_Msg = findViewById(R.id.playLive_TV_Msg);
        playLive_creatorMsg_Layout = findViewById(R.id.playLive_creatorMsg_Layout);


        //外部容器隐藏显示效果
        playLive_Layout = findViewById(R.id.playLive_Layout);

        //评论列表 UI
        playLive_Comment_Layout = findViewById(R.id.playLive_Comment_Layout);
        playLive_comment_SmartRefreshLayout = findViewById(R.id.playLive_comment_SmartRefreshLayout);

        //广告 UI
        playLive_AD_Video_Layout = findViewById(R.id.playLive_AD_Video_Layout);
        playLive_Live_AD_videoView = findViewById(R.id.playLive_Live_AD_videoView);
        playLive_Live_AD_pic = findViewById(R.id.playLive_Live_AD_pic);
        playLive_Live_AD_Close = findViewById(R.id.playLive_Live_AD_Close);
        playLive_AD_BR_Layout = findViewById(R.id.playLive_AD_BR_Layout);
        playLive_AD_BR_Pic = findViewById(R.id.playLive_AD_BR_Pic);
        playLive_AD_BR_Close = findViewById(R.id.playLive_AD_BR_Close);

        // Pull-to-refresh reloads the details and ads through onRefresh; load-more is passed on to
        // the comment fragment through onLoadMore.
        playLive_comment_SmartRefreshLayout.setOnRefreshListener(this);
        playLive_comment_SmartRefreshLayout.setOnLoadMoreListener(this);
        playLive_comment_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));
        playLive_comment_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        playLive_sendComment.setImageResource(AppResource.AppMipmap.play_news_send_img);

        addTextChangedListener();
        // The share button is shown only when a share address is configured; its click listener is
        // attached later, in initData, once the title and cover it shares have loaded.
        if (Api.shareLive.length() > 0){
            playLive_more.setVisibility(View.VISIBLE);
        }else {
            playLive_more.setVisibility(View.GONE);
        }
        // initData runs last because its callbacks and loadADData write to the views bound above.
        initData();
    }

    /**
     * Reads the cached ads for the current baseUrl from LitePal: area 3 fills the ad layout over
     * the player, area 24 the bottom-right image. Only the first row of each query is used. With
     * no area-3 row the stream starts at once; otherwise it starts from the countdown end, from
     * the video's completion after the countdown, or from the skip button.
     */
    private void loadADData(){
        List<ADCacheTable> adCache = LitePal.where("webAdvertArea = ? and baseUrl = ?","3",BaseApp.baseUrl).find(ADCacheTable.class);
        if (adCache != null && adCache.size() > 0){
            if (playLive_AD_Video_Layout.getVisibility() != View.VISIBLE) playLive_AD_Video_Layout.setVisibility(View.VISIBLE);
            // A positive duration starts a countdown of that many seconds; zero or less makes the
            // ad skippable at once.
            if (adCache.get(0).getWebAdvertDuration() > 0){
                Countdown(adCache.get(0).getWebAdvertDuration());
            }else {
                playLive_Live_AD_Close.setText("跳过");
            }
            // Types 1 and 2 are shown as an image from the cached file; any other type is played
            // as a video.
            if (adCache.get(0).getWebAdvertType() == 1 || adCache.get(0).getWebAdvertType() == 2){
                if (playLive_Live_AD_pic.getVisibility() != View.VISIBLE) playLive_Live_AD_pic.setVisibility(View.VISIBLE);
                if (playLive_Live_AD_videoView != null && playLive_Live_AD_videoView.getVisibility() != View.GONE){
                    playLive_Live_AD_videoView.setVisibility(View.GONE);
                    // For image ads this field is null from here on, and the skip handler and a
                    // reload of the ad check for null before using it.
                    playLive_Live_AD_videoView = null;
                }
                // The ad is read from its cached file under FilePath.ADCache rather than from the
                // network.
                Uri uri = Uri.fromFile(FileUtils.getFileByPath(FilePath.ADCache + adCache.get(0).getAdCachename()));
                FrescoUtils.setFrescoImg(playLive_Live_AD_pic,uri);
                // A tap opens the ad's link through PageUtils, with release source type 4, the
                // same as the video and bottom-right ads.
                playLive_Live_AD_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
                        bean.setLinkUrl(adCache.get(0).getWebAdvertLinkurl());
                        bean.setReleaseSourceType(4);
                        PageUtils.getInstance().selectActivity(PlayLiveActivity.this,bean);
                    }
                });
            }else {
                // isADVideo and isADPlaying are set before playback starts, so a pause or
                // countdown tick that comes in the meantime already sees a running video ad.
                isADVideo = true;
                if (playLive_Live_AD_pic.getVisibility() != View.GONE) playLive_Live_AD_pic.setVisibility(View.GONE);
                if (playLive_Live_AD_videoView.getVisibility() != View.VISIBLE) playLive_Live_AD_videoView.setVisibility(View.VISIBLE);
                isADPlaying = true;

                new GSYVideoOptionBuilder()
                        .setUrl(FilePath.ADCache + adCache.get(0).getAdCachename())
                        .setCacheWithPlay(false)
                        .setVideoTitle("")
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onAutoComplete(String url, Object... objects) {
                                super.onAutoComplete(url, objects);
                                // Completion after the countdown has already gone below zero
                                // leaves the ad and starts the stream here; an earlier completion
                                // only clears isADPlaying, and the countdown end then does it.
                                if (countdownSeconds < 0){
                                    if (playLive_Live_AD_videoView.getGSYVideoManager() != null){
                                        playLive_Live_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                                    }
                                    if (playLive_AD_Video_Layout.getVisibility() != View.GONE) playLive_AD_Video_Layout.setVisibility(View.GONE);
                                    playLiveData();
                                }else{
                                    isADPlaying = false;
                                }
                            }

                            @Override
                            public void onClickBlank(String url, Object... objects) {
                                super.onClickBlank(url, objects);

                                ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
                                bean.setLinkUrl(adCache.get(0).getWebAdvertLinkurl());
                                bean.setReleaseSourceType(4);
                                PageUtils.getInstance().selectActivity(PlayLiveActivity.this,bean);
                            }
                        })
                        .build(playLive_Live_AD_videoView);
                playLive_Live_AD_videoView.startPlayLogic();
            }
            playLive_Live_AD_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While the label still shows the countdown, taps do nothing.
                    if (playLive_Live_AD_Close.getText().equals("跳过")){
                        if (playLive_Live_AD_videoView != null && playLive_Live_AD_videoView.getGSYVideoManager() != null){
                            playLive_Live_AD_videoView.getGSYVideoManager().releaseMediaPlayer();
                        }
                        if (playLive_AD_Video_Layout.getVisibility() != View.GONE) playLive_AD_Video_Layout.setVisibility(View.GONE);
                        playLiveData();
                    }
                }
            });
        }else{
            if (playLive_AD_Video_Layout.getVisibility() != View.GONE) playLive_AD_Video_Layout.setVisibility(View.GONE);
            playLiveData();
        }

        // The bottom-right ad works apart from the area-3 ad and the stream; it stays until its
        // close button hides it.
        List<ADCacheTable> adCacheBR = LitePal.where("webAdvertArea = ? and baseUrl = ?","24",BaseApp.baseUrl).find(ADCacheTable.class);
        if (adCacheBR != null && adCacheBR.size() > 0){
            if (playLive_AD_BR_Layout.getVisibility() != View.VISIBLE) playLive_AD_BR_Layout.setVisibility(View.VISIBLE);
            Uri uri = Uri.fromFile(FileUtils.getFileByPath(FilePath.ADCache + adCacheBR.get(0).getAdCachename()));
            FrescoUtils.setFrescoImg(playLive_AD_BR_Pic,uri);
            playLive_AD_BR_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
                    bean.setLinkUrl(adCacheBR.get(0).getWebAdvertLinkurl());
                    bean.setReleaseSourceType(4);
                    PageUtils.getInstance().selectActivity(PlayLiveActivity.this,bean);
                }
            });
            playLive_AD_BR_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playLive_AD_BR_Layout.getVisibility() != View.GONE)playLive_AD_BR_Layout.setVisibility(View.GONE);
                }
            });
        }else{
            if (playLive_AD_BR_Layout.getVisibility() != View.GONE) playLive_AD_BR_Layout.setVisibility(View.GONE);
        }

    }
    /**
     * Starts a one-second tick for time seconds. TimerTask.run executes on the Timer's own thread,
     * so it only sends message 200 and the handler changes the views. The first tick fires after 1
     * ms, so the label shows the full count at once.
     */
    private void Countdown(int time){
        isADPlaying = true;
        countdownSeconds = time;//读秒时间

        // A reload (pull-to-refresh) shows the ad again; the countdown of the earlier load stops.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(200);
            }
        };
        timer.schedule(task, 1, 1000);
    }
    /**
     * Kept in a field so initData's callbacks can dismiss it and sendComment can show it again.
     */
    private void openWaiteDialog(){
        waitDialog = WaitDialog.show(this,"加载中...");
        waitDialog.setCancelable(false);
    }

    /**
     * 数据初始化获取
     */
    private void initData() {
        // userId is empty when no user is stored; resourceId and type come from the route extras.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("resourceId", resourceId);
        map.put("type", type);
        Log.d("PlayVideoActivity", "获取直播详情 参数 resourceId --> " + resourceId);
        Log.d("PlayVideoActivity", "获取直播详情 参数 type --> " + type);
        Log.d("PlayVideoActivity", "获取直播详情 接口 Api.GetDetails --> " + Api.GetDetails);


        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取直播详情 成功 --> " + json);
                try {
                    String cover;
                    PlayLiveReleaseInfoBean playLiveReleaseInfoBean = JSON.parseObject(json, PlayLiveReleaseInfoBean.class);
                    // A non-zero status only shows the server's desc text; data is not replaced,
                    // so on a refresh the earlier content stays.
                    if (playLiveReleaseInfoBean.getStatus() == 0) {
                        data = playLiveReleaseInfoBean.getData();
                        isCanComment = data.getComment() == 1;
                        // loadADData runs before the icons and texts are set, so the ad and the
                        // stream start even if a later step throws.
                        loadADData();
                        //刷新收藏、点赞功能
                        if (data.getCollectionFlag() != null && data.getCollectionFlag().equals("1")) {
                            isCollection = true;
                            playLive_Collection.setImageResource(R.mipmap.playlive_iscollection);
                        } else {
                            isCollection = false;
                            playLive_Collection.setImageResource(R.mipmap.playlive_collection);
                        }
                        if (data.getLoveFlag() != null && data.getLoveFlag().equals("1")) {
                            isZan = true;
                            playLive_Zan.setImageResource(R.mipmap.playlive_iszan);
                        } else {
                            isZan = false;
                            playLive_Zan.setImageResource(R.mipmap.playlive_zan);
                        }
                        // The low-resolution cover is preferred; a null or empty low list throws
                        // and the full-size list is used. If that list fails too, the exception
                        // reaches the outer catch, which skips the texts, the view count and the
                        // share listener.
                        try {
                            cover = data.getCoverimgLowPathList().get(0);
                        } catch (Exception e) {
                            cover = data.getCoverimgPathList().get(0);
                        }
                        //刷新直播动态信息
                        playLive_creatorHead.setImageURI(cover);
                        playLive_TV_creatorName.setText(data.getTitle());
                        playLive_TV_Msg.setText(data.getNews());

                        // Runs only after data is set, since it reads the release source id.
                        addBrowseNum();
                        if (Api.shareLive.length() > 0){
                            playLive_more.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    BottomDialog dialog = new BottomDialog();
                                    String shareImageUrl;
                                    try {
                                        shareImageUrl = data.getCoverimgLowPathList().get(0);
                                    } catch (Exception e) {
                                        shareImageUrl = data.getCoverimgPathList().get(0);
                                    }
                                    try {
                                        // An empty or null cover URL is passed to the share dialog
                                        // as null; any exception from the dialog is only logged.
                                        if (shareImageUrl != null && shareImageUrl.length() > 0){
                                            dialog.showShareDialog(PlayLiveActivity.this,"shareLive",resourceId,shareImageUrl,playLiveReleaseInfoBean.getData().getTitle(),"");
                                        }else{
                                            dialog.showShareDialog(PlayLiveActivity.this,"shareLive",resourceId,null,playLiveReleaseInfoBean.getData().getTitle(),"");
                                        }
                                    } catch (Exception e) {
                                        Log.d("PlayVideoActivity", "分享 分享异常 --> " + e,e);
                                    }
                                }
                            });
                        }
                    } else {
                        Toast.makeText(PlayLiveActivity.this, playLiveReleaseInfoBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d("PlayVideoActivity", "获取直播详情 解析异常 --> " + e,e);
                }

                // The refresh header closes whatever the reply held, including a status error or a
                // parse exception.
                if (isRefresh) {
                    playLive_comment_SmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // On failure the dialog closes; during a refresh the header is closed, otherwise
                // the load-more footer.
                waitDialog.doDismiss();
                Log.d("PlayVideoActivity", "获取直播详情 失败 --> " + e);
                if (isRefresh) {
                    playLive_comment_SmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                } else {
                    playLive_comment_SmartRefreshLayout.finishLoadMore();
                }
            }
        });

        // Runs right after the request is issued, without waiting for its reply. With isRefresh
        // false the comment fragment is attached to playLive_Comment_Layout with this resource's
        // id and type; onRefresh sets isRefresh before calling initData.
        if (!isRefresh) {
            Map<String, String> pageParams = new HashMap<>();
            pageParams.put("pageType", "CommentFragment");
            pageParams.put("ownerId", resourceId);
            pageParams.put("type",""+type);

            PageUtils.getInstance().selectFragment(this, getSupportFragmentManager(), R.id.playLive_Comment_Layout, pageParams);
        }
    }
    /**
     * Starts the live stream in the main player. It returns at once while isWaiting is set, so an
     * ad that ends in the background cannot start it; onResume may call it again. Each call sets
     * up the URL, thumbnail and fullscreen handling afresh, so a refresh restarts the stream.
     */
    private void playLiveData(){
        if (isWaiting)return;
        String coverUrl;
        // The cover is chosen as in initData, low-resolution first.
        try {
            coverUrl = data.getCoverimgLowPathList().get(0);
        } catch (Exception e) {
            coverUrl = data.getCoverimgPathList().get(0);
        }
        playLive_videoView.setUp(data.getLiveUrl(),true,"");

        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail is cached in memory and on disk and decoded as RGB_565, which takes two
        // bytes per pixel instead of four for ARGB_8888.
        ImageLoader.getInstance()
                .displayImage(coverUrl, imageView, new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(true)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build());
        playLive_videoView.setThumbImageView(imageView);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, playLive_videoView);
        //不需要屏幕自动旋转
        orientationUtils.setEnable(false);
        //设置全屏按键功能
        playLive_videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
                playLive_videoView.startWindowFullscreen(PlayLiveActivity.this, true, true);
            }
        });
        // Leaving the page is left to playLive_back, so the player's own back button is hidden.
        playLive_videoView.getBackButton().setVisibility(View.GONE);
        playLive_videoView.startPlayLogic();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Load-more is handed to the comment fragment through EventBus, which replies with
        // "isLoadMoreFinish". isCanComment is set when the details load; while it is false the footer
        // just closes.
        if (isCanComment) {
            CommentStatusEB eb = new CommentStatusEB();
            eb.setCommentStatus("isLoadMore");
            EventBus.getDefault().post(eb);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playLive_back) {
            finish();
        }
        if (v.getId() == R.id.playLive_Zan) {
            newsZan();
        }
        if (v.getId() == R.id.playLive_Collection) {
            newsCollection();
        }
        if (v.getId() == R.id.playLive_sendComment && data != null) {
            // When comments are disallowed (any value other than 1), the input is cleared and
            // disabled for the rest of this screen. Before the details have loaded the tap does
            // nothing.
            if (data.getComment() == 1) {
                isCanComment = true;
                sendComment();
            } else {
                isCanComment = false;
                playLive_edComment.setText("");
                playLive_edComment.setClickable(false);
                playLive_edComment.setFocusable(false);
                playLive_edComment.setEnabled(false);
                ToastUtils.show("当前直播不可评论", Gravity.CENTER);
            }
        }
    }


    /**
     * 点赞功能
     */
    private void newsZan() {
        // Without a login the tap opens the login page; before the details load it does nothing.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(this);
        } else if (data != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", data.getReleaseSourceId());

            Log.d("PlayLiveActivity", "图文新闻 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayLiveActivity", "图文新闻 点赞 参数 sourceId --> " + data.getReleaseSourceId());
            Log.d("PlayLiveActivity", "图文新闻 点赞 接口 Api.News_Zan --> " + Api.News_Zan);


            OkhttpUtils.getInstener().doPostJson(Api.News_Zan, map, new OnNetListener() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("PlayLiveActivity", "图文新闻 点赞 成功 --> " + json);
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(json);
                    // status is read from the parsed map as a Double and 0 means success. The icon
                    // and isZan flip from their present value, not from a field in the reply; a
                    // failure is only logged and leaves them as they were.
                    if (((Double) map.get("status")) == 0) {
                        if (isZan) {
                            playLive_Zan.setImageResource(R.mipmap.playlive_zan);
                            isZan = false;
                        } else {
                            playLive_Zan.setImageResource(R.mipmap.playlive_iszan);
                            isZan = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayLiveActivity", "图文新闻 点赞 失败 --> " + e);
                }
            });
        }
    }

    /**
     * 收藏功能
     */
    private void newsCollection() {
        // Same flow as newsZan but against News_Collection, with a toast for each direction;
        // failure is only logged.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(this);
        } else if (data != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", data.getReleaseSourceId());

            Log.d("PlayLiveActivity", "图文新闻 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayLiveActivity", "图文新闻 收藏 参数 sourceId --> " + data.getReleaseSourceId());
            Log.d("PlayLiveActivity", "图文新闻 收藏 接口 Api.News_Zan --> " + Api.News_Collection);


            OkhttpUtils.getInstener().doPostJson(Api.News_Collection, map, new OnNetListener() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("PlayLiveActivity", "图文新闻 收藏 成功 --> " + json);
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(json);
                    if (((Double) map.get("status")) == 0) {
                        if (isCollection) {
                            Toast.makeText(PlayLiveActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            playLive_Collection.setImageResource(R.mipmap.playlive_collection);
                            isCollection = false;
                        } else {
                            Toast.makeText(PlayLiveActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            playLive_Collection.setImageResource(R.mipmap.playlive_iscollection);
                            isCollection = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayLiveActivity", "图文新闻 收藏 失败 --> " + e);
                }
            });
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Reached only from onClick once data allows comments. A logged-out user is sent to the
        // login page; blank or whitespace-only text shows a toast and sends nothing.
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            if (playLive_edComment.getText().toString().trim().length() > 0) {
                waitDialog.show();

                Map<String, Object> map = new HashMap<>();
                // The trimmed text is sent, so leading and trailing spaces are dropped; the title
                // goes along only when it is non-empty.
                map.put("content", playLive_edComment.getText().toString().trim());
                map.put("ownerId", resourceId);
                map.put("userId", BaseApp.userSP.getString("userId", ""));
                if (data.getTitle() != null && data.getTitle().length() > 0){
                    map.put("title", data.getTitle());
                    Log.d("FactMsgActivity", "发送评论 参数 title --> " + data.getTitle());
                }
                // Comment type 5 is used when liveType is exactly TV, and 6 for any other value.
                if (liveType.equals("TV")){
                    map.put("type", "5");
                }else{
                    map.put("type", "6");
                }
                Log.d("PlayVideoActivity", "发送评论 参数 content --> " +  playLive_edComment.getText().toString().trim());
                Log.d("PlayVideoActivity", "发送评论 参数 ownerId --> " +  resourceId);
                Log.d("PlayVideoActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("PlayVideoActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);


                OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
                    @Override
                    public void OnSuccess(String json) {
                        // The dialog shown above is dismissed on both success and failure.
                        waitDialog.doDismiss();
                        Log.d("PlayVideoActivity", "发送评论 成功 --> " + json);
                        Map<String, Object> map = GsonUtils.getInstance().fromJson(json);
                        if (((Double) map.get("status")) == 0) {
                            Toast.makeText(PlayLiveActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            // On success the first integral task row with module_id 5, if any, is
                            // passed to IntegralTaskUtils.add with this resource's id and title;
                            // with no such row nothing is added.
                            List<IntegralTask> integralTask = LitePal.where("module_id = ?", "5").find(IntegralTask.class);
                            if (integralTask != null && integralTask.size() > 0){
                                IntegralTask bean = integralTask.get(0);
                                IntegralTaskUtils.add(me,bean.getTask_id(),resourceId,data.getTitle(),"5",false,"","");
                            }
                            playLive_edComment.setText("");
                            // refreshData asks the comment fragment to reload its list after the
                            // input is cleared.
                            CommentStatusEB eb = new CommentStatusEB();
                            eb.setCommentStatus("refreshData");
                            EventBus.getDefault().post(eb);
                        }else{
                            Toast.makeText(PlayLiveActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        waitDialog.doDismiss();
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
     * 评论框监听，计算字符数
     */
    private void addTextChangedListener() {
        // For a logged-out user, returning true on ACTION_UP consumes the release of the tap, so
        // the field does not handle it and the login page opens instead.
        playLive_edComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                        LoginUtils.getInstance().toLogin(PlayLiveActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        playLive_edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 50, e.g. typing 你好 gives 2/50; this listener
                // only displays the count and sets no limit.
                playLive_edComment_size.setText(s.toString().length() + "/50");
            }
        });
    }

    private Pattern pattern;

    /**
     * 统计浏览记录
     */
    private void addBrowseNum() {
        // Keeps a local view count per release source id. Example: an existing row with num 4
        // becomes 5 and gets the current time; with no row a new one starts at 1. updateAll writes
        // only the fields set on bs, so newsid is kept, and every matching row gets the first
        // row's count plus one.
        List<BrowseTable> browseTables = LitePal.where("newsid = ?", data.getReleaseSourceId()).find(BrowseTable.class);
        if (browseTables != null && browseTables.size() > 0) {
            BrowseTable bs = new BrowseTable();
            bs.setNum(browseTables.get(0).getNum() + 1);
            bs.setTime(System.currentTimeMillis());
            bs.updateAll("newsid = ?", data.getReleaseSourceId());
        } else {
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNewsId(data.getReleaseSourceId());
            browseTable.setNum(1);
            browseTable.setTime(System.currentTimeMillis());
            boolean isSave = browseTable.save();
            if (!isSave) {
                Log.d("PlayNewsActivity", "数据保存失败");
            }
        }
        //刷新浏览记录
        BrowseEB browseEB = new BrowseEB();
        browseEB.setId(data.getReleaseSourceId());
        EventBus.getDefault().post(browseEB);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayVideoActivity", "视频页面 id -> " + (data != null ? data.getReleaseSourceId() : null) + "  onPause");
        // If the activity pauses while an ad is still active, isWaiting makes playLiveData return
        // early. The live stream then cannot start in the background; onResume starts it if the ad
        // ended meanwhile, else the ad's end does.
        if (isADPlaying){
            isWaiting = true;
        }
        // The live player pauses in every case, with or without an ad.
        playLive_videoView.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isWaiting){
            Log.d("PlayVideoActivity", "视频页面 id -> " + data.getReleaseSourceId() + "  onResume  --> " + isWaiting);
            isWaiting = false;
            // The player is resumed before deciding whether the stream still has to be started.
            playLive_videoView.getGSYVideoManager().start();
            // The live stream starts here only if the ad ended while paused; while the ad still
            // shows, its end starts the stream.
            if (playLive_AD_Video_Layout.getVisibility() == View.GONE) playLiveData();
        }else{
            // Before the details load there is no player content to resume.
            if (data != null){
                Log.d("PlayVideoActivity", "视频页面 id -> " + data.getReleaseSourceId() + "  onResume");
                playLive_videoView.getGSYVideoManager().start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Stops the ad countdown, so its end does not start the live stream on a closed screen.
        if (timer != null) timer.cancel();
        // Releases every GSY player, the ad player as well as the live one.
        GSYVideoManager.releaseAllVideos();

    }

    /**
     * Delivered on the main thread; only isLoadMoreFinish is handled, and other statuses such as
     * isLoadMore and refreshData pass through after the log line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB commentStatusEB) {
        //根据状态作出响应
        Log.d("我的Event", "调用case " + commentStatusEB.getCommentStatus());
        switch (commentStatusEB.getCommentStatus()) {
            case "isLoadMoreFinish":
                playLive_comment_SmartRefreshLayout.finishLoadMore();
                break;
        }
    }

    /**
     * resourceId is sent with the detail request, used as the comment owner id and passed to the
     * share dialog.
     */
    @Autowired
    public String resourceId;
    /**
     * type keeps 0 when the extra is absent and is sent with the detail request and to the comment
     * fragment.
     */
    @Autowired
    public int type;
    /**
     * liveType picks the comment type in sendComment.
     */
    @Autowired
    public String liveType;
}
