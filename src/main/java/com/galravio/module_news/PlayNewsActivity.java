/*
 * Shows one article (news item) in a WebView and wraps it with the actions around it: subscribe,
 * like, collect, share, speech playback, a comment box and a list of related items. initView wires
 * the views and loads the article page. It then calls initData, which posts the resource id to the
 * details endpoint and, on status 0, fills newsDataBean and the toggle flags. The like, collect
 * and subscribe actions read newsDataBean and those flags afterwards. Two java.util.Timer
 * countdowns, for the ad and for the reward task, post messages to one main-thread Handler. A 200
 * ms CountDownTimer tracks when scrolling stops so the comment button can switch between jumping
 * to the comments and jumping back. EventBus events connect the page to the embedded comment
 * fragment and to other screens.
 */
package com.galravio.module_news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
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
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.NewsDataBean;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.eventBusBean.FontSizeEB;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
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
import com.galravio.module_base.utils.FloatingViewUtils;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.ShareUtils;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.MyWidgetView.text.RollingTextView_H;
import com.galravio.module_base.view.fragment.BaseWebChromeClient;
import com.galravio.module_base.view.fragment.VideoImpl;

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
 * 图文
 */
@Route(path = "/module_news/PlayNewsActivity")
public class PlayNewsActivity extends BaseAppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Injected by ARouter from the route extras. It serves as the article id for the details
     * request, the page URL, the comment fragment and comment posting, and for matching
     * comment-count events.
     */
    @Autowired
    public String resourceId;
    /**
     * Injected content type. It is sent to the details endpoint and passed on to the comment
     * fragment as a string.
     */
    @Autowired
    public int type;

    /**
     * Full article page URL, built once in initView from Api.shareNews and resourceId.
     */
    private String webUrl;
    /**
     * Title shown in the rolling title bar the first time speech starts in this resume cycle. It
     * is filled by initData.
     */
    private String playNews_title_Text = "";
    /**
     * Speech text of the article. When it is null or empty, initData hides the speak button.
     */
    private String playNews_Speak_Text = "";

    private TextView playNews_title_msg, playNews_Attention_Name, playNews_time, playNews_createdName, playNews_CommentNum, playNews_readingVolume, playNews_AD_Close;
    private EditText playNews_edComment;
    private TextView playNews_edComment_size;
    private WebView playNews_webView;
    private NestedScrollView playNews_NestedScrollView;
    private ImageView playNews_back, playNews_more, playNews_Attention, playNews_Zan, playNews_Collection, playNews_Recommend_Rec_noValue;
    private LinearLayout playNews_title_layout, playNews_shareToWChat_Layout, playNews_shareToWChatCircle_Layout, playNews_shareToQQ_Layout, playNews_share_layout;
    private RecyclerView playNews_Recommend_Rec;
    private RelativeLayout playNews_sendComment_layout, playNews_locateComment, playNews_go_subscription_detail, playNews_AD_Layout;
    private FrameLayout playNews_Comment_Layout;
    private SimpleDraweeView playNews_speak, playNews_createdUser_Head, playNews_AD_Pic;
    private RollingTextView_H playNews_title;
    private DraweeController gifController;
    private Animatable animatable;

    /**
     * isRefresh marks that the next details response must close the pull-to-refresh header. It is
     * set by onRefresh and by the user-data reload, and cleared after the response.
     */
    private boolean is = false, isRefresh = false, isLoadMore = false;
    /**
     * Set once a load has attached the comment fragment and counted the view, so a refresh after
     * a failed first load still does both.
     */
    private boolean isDetailLoaded = false;
    /**
     * Mirrors the article's comment permission (getComment() == 1). It gates both the Enter-key
     * send and sendComment.
     */
    private boolean isCanComment = false;
    private boolean isSpeakInited = false;
    private boolean isSpeaking = false;
    /**
     * Local toggle state for collect, like and subscribe. It is seeded from the server flags "1"
     * on each details load and flipped only after a status-0 reply to the matching request.
     */
    private boolean isCollection = false, isZan = false, isAttention = false;
    private boolean isOnPageFinished = false;

    /**
     * Null until the first details response with status 0. Click handlers that use it check for
     * null or are wired only after it is set.
     */
    private NewsDataBean newsDataBean;
    /**
     * Loading dialog for the current details request. It is replaced by every initData call and
     * dismissed in both callbacks.
     */
    private TipDialog waitDialog;

    private SmartRefreshLayout playNews_comment_SmartRefreshLayout;
    private TextView playNews_Recommend_Rec_noValue_text;


    /**
     * Only logs the lifecycle step before delegating to the base class.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.d("PlayNewsActivity", "PlayNewsActivity onStart");
    }

    /**
     * Called by the base activity to inflate the screen. It switches the status bar to its dark
     * theme before the layout id is returned.
     */
    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_play_news;
    }

    /**
     * Runs once at creation. It binds and wires the views, optionally starts the reward countdown,
     * prepares the speak GIF without autoplay, configures the WebView before loading the article
     * URL, attaches the scroll watcher, and finally starts the details request. setWebView must
     * run before loadUrl so the JavaScript bridge and settings are in place for the first page.
     */
    @Override
    protected void initView() {
        playNews_back = findViewById(R.id.playNews_back);
        playNews_back.setOnClickListener(this);
        playNews_title = findViewById(R.id.playNews_title);
        playNews_createdName = findViewById(R.id.playNews_createdName);
        playNews_readingVolume = findViewById(R.id.playNews_readingVolume);
        playNews_time = findViewById(R.id.playNews_time);
        playNews_createdUser_Head = findViewById(R.id.playNews_createdUser_Head);

        playNews_speak = findViewById(R.id.playNews_speak);
        playNews_speak.setOnClickListener(this);
        playNews_title_msg = findViewById(R.id.playNews_title_msg);
        playNews_more = findViewById(R.id.playNews_more);
        playNews_more.setOnClickListener(this);

        playNews_title_layout = findViewById(R.id.playNews_title_layout);

        playNews_sendComment_layout = findViewById(R.id.playNews_sendComment_layout);
        playNews_Attention_Name = findViewById(R.id.playNews_Attention_Name);
        playNews_Attention = findViewById(R.id.playNews_Attention);
        playNews_Attention.setOnClickListener(this);
        playNews_Zan = findViewById(R.id.playNews_Zan);
        playNews_Zan.setOnClickListener(this);
        playNews_Collection = findViewById(R.id.playNews_Collection);
        playNews_Collection.setOnClickListener(this);
        playNews_locateComment = findViewById(R.id.playNews_locateComment);
        playNews_CommentNum = findViewById(R.id.playNews_CommentNum);
        playNews_locateComment.setOnClickListener(this);
        playNews_edComment = findViewById(R.id.playNews_edComment);
        playNews_edComment_size = findViewById(R.id.playNews_edComment_size);

        playNews_webView = findViewById(R.id.playNews_webView);

        playNews_comment_SmartRefreshLayout = findViewById(R.id.playNews_comment_SmartRefreshLayout);

        playNews_NestedScrollView = findViewById(R.id.playNews_NestedScrollView);
        playNews_Recommend_Rec = findViewById(R.id.playNews_Recommend_Rec);
        playNews_Recommend_Rec_noValue = findViewById(R.id.playNews_Recommend_Rec_noValue);
        playNews_Recommend_Rec_noValue_text = findViewById(R.id.playNews_Recommend_Rec_noValue_text);
        playNews_Comment_Layout = findViewById(R.id.playNews_Comment_Layout);
        playNews_go_subscription_detail = findViewById(R.id.playNews_go_subscription_detail);
        playNews_go_subscription_detail.setOnClickListener(PlayNewsActivity.this);


        playNews_AD_Layout = findViewById(R.id.playNews_AD_Layout);
        playNews_AD_Pic = findViewById(R.id.playNews_AD_Pic);
        playNews_AD_Close = findViewById(R.id.playNews_AD_Close);
        playNews_AD_Layout.setOnClickListener(this);

        playNews_comment_SmartRefreshLayout.setOnRefreshListener(PlayNewsActivity.this);
        playNews_comment_SmartRefreshLayout.setOnLoadMoreListener(PlayNewsActivity.this);
        playNews_comment_SmartRefreshLayout.setRefreshHeader(new CustomHeader(PlayNewsActivity.this));
        playNews_comment_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(PlayNewsActivity.this));


        // A global switch decides the starting visibility of the speak button. The details
        // response later overrides it based on whether the article has speech text.
        if (!AppResource.AppOther.isShowReading) {
            playNews_speak.setVisibility(View.GONE);
        } else {
            playNews_speak.setVisibility(View.VISIBLE);
        }

        //初始化分享组件,如没有安装QQ，微信
        initShareLayout();


        // The reading-reward countdown starts only when the integral module flag is on in app
        // preferences. Otherwise integralTimer stays null.
        if (BaseApp.AppSp.getBoolean("Module_Integral", false)) {
            IntegralTaskCountdown();
        }

        // The speech icon is a GIF resource loaded through a Fresco controller with autoplay off.
        // startSpeak later takes its Animatable, and onPause stops it.
        gifController = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(false)
                .setUri("res://mipmap/" + R.mipmap.playnews_speak)
                .build();
        playNews_speak.setController(gifController);

        setWebView();

        addTextChangedListener();
        // The page URL carries the article id, the app package name and a type parameter that is
        // always 0 here, independent of the type field. Example: resourceId "abc" gives
        // shareNews?id=abc&bundleID=<package>&type=0.
        webUrl = Api.shareNews + "?id=" + resourceId + "&bundleID=" + AppUtils.getAppPackageName() + "&type=" + 0;
        Log.d("PlayNewsActivity", "新闻地址 --> " + webUrl);
        playNews_webView.loadUrl(webUrl);


        playNews_edComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.d("PlayNewsActivity", "文章评论 输入框焦点状态 --> " + hasFocus);
            }
        });

        // Every scroll change marks scrolling as in progress and restarts the 200 ms timer. Its
        // onFinish runs only once the view has stayed still for 200 ms, and that re-enables
        // locateComment and updates the comment button label.
        playNews_NestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                isScrolled = false;
                scrollCountTimer.cancel();
                scrollCountTimer.start();


            }
        });

        // The details request starts after all views are bound, because its callback touches most
        // of them.
        initData();


    }

    /**
     * 初始化分享组件
     * <p>
     * 如没有安装QQ，微信
     */
    private void initShareLayout() {


        // Hides the whole share row when neither WeChat nor QQ sharing was initialised. Otherwise
        // it hides only the QQ button or the two WeChat buttons, matching whichever SDK was not
        // initialised.
        playNews_share_layout = findViewById(R.id.playNews_share_layout);
        playNews_shareToWChat_Layout = findViewById(R.id.playNews_shareToWChat_Layout);
        playNews_shareToWChatCircle_Layout = findViewById(R.id.playNews_shareToWChatCircle_Layout);
        playNews_shareToQQ_Layout = findViewById(R.id.playNews_shareToQQ_Layout);
        if (BaseApp.isInit_UM_WX == false && BaseApp.isInit_UM_QQ == false) {
            playNews_share_layout.setVisibility(View.GONE);
        } else {
            if (BaseApp.isInit_UM_QQ == false) {
                playNews_shareToQQ_Layout.setVisibility(View.GONE);
            }
            if (BaseApp.isInit_UM_WX == false) {
                playNews_shareToWChat_Layout.setVisibility(View.GONE);
                playNews_shareToWChatCircle_Layout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The dialog is made non-cancelable, so it stays until a details callback dismisses it.
     */
    private void openWaiteDialog() {
        waitDialog = WaitDialog.show(this, "加载中...");
        waitDialog.setCancelable(false);
    }

    /**
     * Posts the details request and applies the result to the whole screen. The request sends
     * resourceId and type, plus userId only when a non-empty one is stored, so the server can
     * return the user's follow, collect and like flags. It is called on creation, on
     * pull-to-refresh and on the user-data-change event. Parts that must happen once are guarded
     * by isDetailLoaded, while views, flags and click listeners are re-applied on every successful
     * load.
     */
    private void initData() {
        openWaiteDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("resourceId", resourceId);
        map.put("type", type);
        if (BaseApp.userSP.getString("userId", "") != null && BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }
        Log.d("PlayNewsActivity", "获取新闻详情 参数 resourceId --> " + resourceId);
        Log.d("PlayNewsActivity", "获取新闻详情 参数 type --> " + type);
        Log.d("PlayNewsActivity", "获取新闻详情 接口 Api.GetDetails --> " + Api.GetDetails);
        // The listener callbacks update views directly, so OkhttpUtils is relied on to deliver
        // them on the main thread.
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, map, new OnNetListener() {
            @Override
            public void OnSuccess(String mag) {
                Log.d("PlayNewsActivity", "获取新闻详情 成功 --> " + mag);
                try {
                    JSONObject response = JSON.parseObject(mag);
                    // Only status 0 fills the page. A missing status unboxes null, which throws
                    // and lands in the catch block like a parse error, showing the empty
                    // related-list state.
                    if (response.getInteger("status") == 0) {
                        newsDataBean = JSON.parseObject(response.getString("data"), NewsDataBean.class);


                        playNews_title_Text = newsDataBean.getTitle();
                        playNews_Speak_Text = newsDataBean.getWord();
                        // An article without speech text (null or empty word) hides the button.
                        // This visibility overrides the one chosen from isShowReading in initView.
                        if (playNews_Speak_Text != null && playNews_Speak_Text.length() > 0) {
                            playNews_speak.setVisibility(View.VISIBLE);
                        } else {
                            playNews_speak.setVisibility(View.GONE);
                        }

                        // The avatar prefers the subscription account logo over the creator's head
                        // image. Each source is tried as low-res plus full image, then full image
                        // alone, then the string "null" with the placeholder. When there is no
                        // subscription logo and no creator head, the avatar is left untouched.
                        if (newsDataBean.getSubscriptionNumberLogoUrl() == null) {
                            if (newsDataBean.getCreateUserHeadUrl() != null) {
                                try {
                                    FrescoUtils.setFrescoImg(playNews_createdUser_Head, newsDataBean.getCreateUserHeadLowUrl(), newsDataBean.getCreateUserHeadUrl(), AppResource.AppMipmap.perch_pic_small);
                                } catch (Exception eg) {
                                    try {
                                        FrescoUtils.setFrescoImg(playNews_createdUser_Head, "", newsDataBean.getCreateUserHeadUrl(), AppResource.AppMipmap.perch_pic_small);
                                    } catch (Exception eg2) {
                                        FrescoUtils.setFrescoImg(playNews_createdUser_Head, "", "null", AppResource.AppMipmap.perch_pic_small);
                                    }

                                }
                            }
                        } else {
                            try {
                                FrescoUtils.setFrescoImg(playNews_createdUser_Head, newsDataBean.getSubscriptionNumberLowLogoUrl(), newsDataBean.getSubscriptionNumberLogoUrl(), AppResource.AppMipmap.perch_pic_small);
                            } catch (Exception eg) {
                                try {
                                    FrescoUtils.setFrescoImg(playNews_createdUser_Head, "", newsDataBean.getSubscriptionNumberLogoUrl(), AppResource.AppMipmap.perch_pic_small);
                                } catch (Exception eg2) {
                                    FrescoUtils.setFrescoImg(playNews_createdUser_Head, "", "null", AppResource.AppMipmap.perch_pic_small);
                                }

                            }
                        }

                        // Subscribe button, avatar and account name are hidden when the article
                        // has no subscription account id or when the account-number permission
                        // flag is off. Otherwise the button shows, with its icon taken from
                        // followFlag "1".
                        if (newsDataBean.getSubscriptionNumberId() == null || newsDataBean.getSubscriptionNumberId().length() <= 0 || !BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false)) {
                            playNews_Attention.setVisibility(View.GONE);
                            playNews_createdUser_Head.setVisibility(View.GONE);
                            playNews_Attention_Name.setVisibility(View.GONE);
                        } else {
                            playNews_Attention.setVisibility(View.VISIBLE);
                            if ("1".equals(newsDataBean.getFollowFlag())) {
                                isAttention = true;
                                playNews_Attention.setImageResource(R.mipmap.playnews_isattention);
                            } else {
                                isAttention = false;
                                playNews_Attention.setImageResource(R.mipmap.playnews_attention);
                            }


                        }
                        // Collect and like state come from string flags, where only "1" counts as
                        // set. A null flag or any other value resets the toggle to off, so a
                        // reload always resynchronises with the server.
                        if (newsDataBean.getCollectionFlag() != null && newsDataBean.getCollectionFlag().equals("1")) {
                            isCollection = true;
                            playNews_Collection.setImageResource(R.mipmap.playnews_iscollection);
                        } else {
                            isCollection = false;
                            playNews_Collection.setImageResource(R.mipmap.playnews_collection);
                        }
                        if (newsDataBean.getLoveFlag() != null && newsDataBean.getLoveFlag().equals("1")) {
                            isZan = true;
                            playNews_Zan.setImageResource(R.mipmap.playnews_iszan);
                        } else {
                            isZan = false;
                            playNews_Zan.setImageResource(R.mipmap.playnews_zan);
                        }
                        playNews_Attention_Name.setText(newsDataBean.getSubscriptionNumberName());
                        playNews_createdName.setText(newsDataBean.getAuthor());
                        playNews_title_msg.setText(newsDataBean.getTitle());
                        // The release time is turned into a string before formatting, so a null
                        // value reaches the formatter as "null".
                        playNews_time.setText(MyTimeUtil.getStandardDateListDetails(newsDataBean.getReleaseCreateTime() + ""));
                        Log.d("PlayNewsActivity", "获取热门推荐 成功 --> " + newsDataBean.getRelatedList());
                        // A non-empty related list is shown through the adapter. Null or empty
                        // shows the no-data text instead.
                        if (newsDataBean.getRelatedList() != null && newsDataBean.getRelatedList().size() > 0) {
                            dataProcessing();
                            addRecommend(newsDataBean.getRelatedList());
                        } else {
                            nonDataProcessing();
                        }
                        // The comment fragment is attached only on the first successful load. Later
                        // loads skip this so a second fragment is not stacked into the same container.
                        if (!isDetailLoaded) {
                            Map<String, String> pageParams = new HashMap<>();
                            pageParams.put("pageType", "CommentFragment");
                            pageParams.put("ownerId", resourceId);
                            pageParams.put("type", type + "");
                            PageUtils.getInstance().selectFragment(PlayNewsActivity.this, getSupportFragmentManager(), R.id.playNews_Comment_Layout, pageParams);
                        }

                        // Share image: first the low-res cover list, then the full cover list,
                        // each taking element 0. If both fail, the image is "". An empty or null
                        // list throws inside the try, which is what moves it to the next source.
                        String img = "";
                        try {
                            img = newsDataBean.getCoverimgLowPathList().get(0);
                        } catch (Exception e) {
                            try {
                                img = newsDataBean.getCoverimgPathList().get(0);
                            } catch (Exception e2) {

                            }
                        }
                        String finalImg = img;
                        // These listeners are set again on every load, so each replaces the
                        // earlier one and shares the latest title, body and image. The listener on
                        // the more button also replaces the activity-wide onClick registered for
                        // it in initView.
                        playNews_more.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openMoreDialog(resourceId, finalImg, newsDataBean.getTitle(), newsDataBean.getNews());

                            }
                        });
                        playNews_shareToWChat_Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.getInstance().shareNews(PlayNewsActivity.this, SHARE_MEDIA.WEIXIN, resourceId, finalImg, newsDataBean.getNews(), newsDataBean.getTitle());

                            }
                        });
                        playNews_shareToWChatCircle_Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.getInstance().shareNews(PlayNewsActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, resourceId, finalImg, newsDataBean.getNews(), newsDataBean.getTitle());

                            }
                        });
                        playNews_shareToQQ_Layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.getInstance().shareNews(PlayNewsActivity.this, SHARE_MEDIA.QQ, resourceId, finalImg, newsDataBean.getNews(), newsDataBean.getTitle());

                            }
                        });
                        // Any value other than 1 disables the comment box entirely: not clickable,
                        // focusable or enabled.
                        if (newsDataBean.getComment() == 1) {
                            isCanComment = true;
                        } else {
                            isCanComment = false;
                            playNews_edComment.setClickable(false);
                            playNews_edComment.setFocusable(false);
                            playNews_edComment.setEnabled(false);
                        }


                        // The browse count is bumped only on the first successful load, not on
                        // later pull-to-refresh or user-data reloads.
                        if (!isDetailLoaded) {
                            addBrowseNum();
                            isDetailLoaded = true;
                        }

                    } else {
                        nonDataProcessing();
                    }
                } catch (Exception e) {
                    nonDataProcessing();
                    Log.d("PlayNewsActivity", "获取新闻详情 解析异常 --> " + e, e);
                }
                // Runs for every outcome of a response, including non-zero status and parse
                // failures, so the refresh header is always closed. The ad area is also
                // re-evaluated before the dialog goes away.
                if (isRefresh) {
                    playNews_comment_SmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
                loadAdData();
                waitDialog.doDismiss();
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure only dismisses the dialog and closes the refresh header. The
                // page keeps whatever an earlier load had set.
                waitDialog.doDismiss();
                Log.d("PlayNewsActivity", "获取新闻详情 失败 --> " + e);
                if (isRefresh) {
                    playNews_comment_SmartRefreshLayout.finishRefresh();
                    isRefresh = false;
                }
            }
        });
    }

    /**
     * 加载新闻页广告数据
     */
    private void loadAdData() {
        // Uses the cached ad stored locally for area "4" on the current base URL, and only the
        // first matching row. When there is none, the ad area is hidden. The image comes from the
        // downloaded file under the ad cache folder, not from the network. A positive duration
        // starts the auto-hide countdown. With zero or less, the ad stays until the close label is
        // tapped.
        List<ADCacheTable> adCacheTables = LitePal.where("webAdvertArea = ? and baseUrl = ?", "4", BaseApp.baseUrl).find(ADCacheTable.class);
        if (adCacheTables != null && adCacheTables.size() > 0) {
            if (playNews_AD_Layout.getVisibility() != View.VISIBLE) {
                playNews_AD_Layout.setVisibility(View.VISIBLE);
            }
            Uri uri = Uri.fromFile(FileUtils.getFileByPath(FilePath.ADCache + adCacheTables.get(0).getAdCachename()));
            playNews_AD_Close.setText("广告");
            if (adCacheTables.get(0).getWebAdvertDuration() > 0) {
                Countdown(adCacheTables.get(0).getWebAdvertDuration());
            }
            FrescoUtils.setFrescoImg(playNews_AD_Pic, uri);

            playNews_AD_Pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the ad wraps its link in a ScriptsBean with release source type 4
                    // and lets PageUtils choose the screen to open.
                    ColumnChildBean.ScriptsBean scriptsBean = new ColumnChildBean.ScriptsBean();
                    scriptsBean.setLinkUrl(adCacheTables.get(0).getWebAdvertLinkurl());
                    scriptsBean.setReleaseSourceType(4);
                    PageUtils.getInstance().selectActivity(PlayNewsActivity.this, scriptsBean);
                }
            });

            // Closing stops the countdown first, so no later tick acts on the hidden ad.
            playNews_AD_Close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (playNews_AD_Layout.getVisibility() != View.GONE) {
                        playNews_AD_Layout.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (playNews_AD_Layout.getVisibility() != View.GONE) {
                playNews_AD_Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seconds left for the current ad. It is written by Countdown and decremented only in the
     * handler's case 200.
     */
    private int adCountdownSeconds;
    /**
     * Timer of the current ad countdown. It is replaced on each Countdown call and cancelled on
     * close, on expiry and in onDestroy.
     */
    private Timer timer;

    /**
     * Counts the ad down from seconds. The first tick comes after 1 ms and then one every second,
     * and adCountdownSeconds is decremented on the main thread. The ad hides once it drops below 0.
     * Example: seconds = 5 gives ticks at about 0, 1, 2, 3, 4 and 5 s, with the count going 4, 3,
     * 2, 1, 0, -1, so the ad hides at about 5 s.
     */
    private void Countdown(int seconds) {
        adCountdownSeconds = seconds;
        // A reload shows the ad again; the countdown of the earlier load stops.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's background thread, so it only posts message 200.
                // The handler changes state and views on the main thread.
                handler.sendEmptyMessage(200);

            }
        };
        timer.schedule(task, 1, 1000);
    }

    /**
     * 获取当前任务模块的倒计时
     */
    private IntegralTask integralTask;
    /**
     * integralTimer drives the reading-reward countdown and stays null when the integral module is
     * off or no task row exists.
     */
    private Timer integralTimer;
    /**
     * Seconds left before the reading reward is claimed. It starts at 10 but is overwritten by the
     * task row's seconds before the timer starts.
     */
    private int integralTimerNum = 10;

    /**
     * Looks up the reward task stored for module "2" and, if present, ticks once a second through
     * handler message 201. Example: task_seconds = 10 gives counts 9 down to -1, so the reward is
     * claimed at about 10 s. Nothing runs when the table has no such row.
     */
    private void IntegralTaskCountdown() {
        List<IntegralTask> integralTaskList = LitePal.where("module_id = ?", "2").find(IntegralTask.class);
        if (integralTaskList != null && integralTaskList.size() > 0) {
            integralTask = integralTaskList.get(0);
            integralTimerNum = integralTask.getTask_seconds();
            integralTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(201);

                }
            };
            integralTimer.schedule(task, 1, 1000);
        }
    }

    /**
     * Keeps a local per-article view counter keyed by the release source id. An existing row is
     * updated in place with num + 1 and the current time, for example num 3 becomes 4. A missing
     * row is inserted with num 1. It also shows the source label when one is present and posts a
     * BrowseEB with the id so other screens can react. initData calls it only once per activity.
     */
    private void addBrowseNum() {
        List<BrowseTable> browseTables = LitePal.where("newsid = ?", newsDataBean.getReleaseSourceId()).find(BrowseTable.class);
        if (browseTables != null && browseTables.size() > 0) {

            BrowseTable dbTable = new BrowseTable();
            dbTable.setNum(browseTables.get(0).getNum() + 1);
            dbTable.setTime(System.currentTimeMillis());
            dbTable.updateAll("newsid = ?", newsDataBean.getReleaseSourceId());


        } else {
            BrowseTable dbTable = new BrowseTable();
            dbTable.setNewsId(newsDataBean.getReleaseSourceId());
            dbTable.setNum(1);
            dbTable.setTime(System.currentTimeMillis());
            boolean isSaved = dbTable.save();
            if (!isSaved) {
                Log.d("PlayNewsActivity", "数据保存失败");
            }
        }

        if (newsDataBean.getSource() != null && newsDataBean.getSource().length() > 0) {
            playNews_readingVolume.setText("来源 : " + newsDataBean.getSource());
        }

        BrowseEB browseEB = new BrowseEB();
        browseEB.setId(newsDataBean.getReleaseSourceId());
        EventBus.getDefault().post(browseEB);
    }

    /**
     * Main-thread receiver for both countdown timers. Message 200 is the ad tick and 201 is the
     * reward tick. Each case stops its own timer once its counter falls below zero.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    adCountdownSeconds--;
                    if (adCountdownSeconds < 0) {
                        timer.cancel();
                        if (playNews_AD_Layout.getVisibility() != View.GONE) {
                            playNews_AD_Layout.setVisibility(View.GONE);
                        }

                    }
                    break;
                case 201:
                    integralTimerNum--;
                    if (integralTimerNum < 0) {
                        integralTimer.cancel();
                        if (newsDataBean != null) {
                            // The reward needs newsDataBean for the id and title. If the details
                            // never loaded, the timer still stops but nothing is claimed.
                            IntegralTaskUtils.add(me, integralTask.getTask_id(), newsDataBean.getReleaseSourceId(), newsDataBean.getTitle(), "2", true, "", "");
                        }


                    }
                    break;

            }
        }
    };

    /**
     * Copies each related item into a fresh ScriptsBean and sets its release style from its source
     * type: "21" for type 2, "0" for everything else. CustomLayoutAdapter renders the copies, so
     * the originals in newsDataBean are not modified. The layout manager and adapter are replaced
     * on every load.
     */
    private void addRecommend(List<ColumnChildBean.ScriptsBean> datas) {
        playNews_Recommend_Rec.setLayoutManager(new LinearLayoutManager(this));
        List<ColumnChildBean.ScriptsBean> data = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ColumnChildBean.ScriptsBean sciptsBean = new ColumnChildBean.ScriptsBean();
            sciptsBean.setAll(datas.get(i));
            if (sciptsBean.getReleaseSourceType() == 2) {
                sciptsBean.setReleaseStyle("21");
            } else {
                sciptsBean.setReleaseStyle("0");
            }
            data.add(sciptsBean);
        }
        playNews_Recommend_Rec.setAdapter(new CustomLayoutAdapter(this, data));

    }

    /**
     * One handler for the buttons registered with this activity. The branches are independent
     * checks on the view id. Speak needs loaded details. Subscribe is ignored while the
     * account-number permission flag is off. Opening the account page needs a non-empty
     * subscription id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playNews_back) {
            finish();
        }
        if (v.getId() == R.id.playNews_speak && newsDataBean != null) {
            startSpeak();
        }
        if (v.getId() == R.id.playNews_Attention) {
            if (!BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false)) {
                return;
            }
            attention();
        }
        if (v.getId() == R.id.playNews_Zan) {
            newsZan();
        }
        if (v.getId() == R.id.playNews_Collection) {
            newsCollection();
        }
        if (v.getId() == R.id.playNews_locateComment) {
            locateComment();
        }
        if (v.getId() == R.id.playNews_go_subscription_detail) {
            if (newsDataBean != null && newsDataBean.getSubscriptionNumberId() != null && newsDataBean.getSubscriptionNumberId().length() > 0) {
                ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity").withString("subscriptionNumberId", newsDataBean.getSubscriptionNumberId()).navigation();
            }
        }
    }

    /**
     * Acts only after scrolling has settled (isScrolled). When the button label is the body marker
     * set by the scroll timer, it scrolls back to the reading position saved earlier. Otherwise it
     * scrolls to the top of the comment container.
     */
    private void locateComment() {

        if (isScrolled) {
            if (playNews_CommentNum.getText().equals("正文")) {
                playNews_NestedScrollView.smoothScrollTo(0, scrollPosition);
            } else {
                playNews_NestedScrollView.smoothScrollTo(0, playNews_Comment_Layout.getTop());
            }
        }


    }

    /**
     * Scroll offset saved by the scroll timer while the comments are below the viewport. It is
     * reset to 0 by onLoadMore.
     */
    private int scrollPosition = 0;

    /**
     * Not logged in opens login. Otherwise it sends flag "2" to unsubscribe when currently
     * subscribed and "1" to subscribe. On status 0 it flips the icon and isAttention, shows a
     * toast and posts a SubscriptionStatusEB with the same flag and account id so other screens
     * can update. Articles without an account id only get a toast.
     */
    private void attention() {
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayNewsActivity.this);
        } else if (newsDataBean != null) {
            if (newsDataBean.getSubscriptionNumberId() != null && newsDataBean.getSubscriptionNumberId().length() > 0) {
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
                    public void OnSuccess(String mag) {
                        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 成功 --> " + mag);
                        Map<String, Object> getMsg = GsonUtils.getInstance().fromJson(mag);
                        // The (double) cast expects the parsed status number to arrive as a Double
                        // in the map.
                        if (((double) getMsg.get("status")) == 0) {
                            SubscriptionStatusEB subscriptionStatusEB = new SubscriptionStatusEB();
                            subscriptionStatusEB.setSubscriptionNumberId(newsDataBean.getSubscriptionNumberId() + "");
                            if (isAttention) {
                                Toast.makeText(PlayNewsActivity.this, "取消订阅成功", Toast.LENGTH_SHORT).show();
                                playNews_Attention.setImageResource(R.mipmap.playnews_attention);
                                subscriptionStatusEB.setFlag(2);
                                subscriptionStatusEB.setSubscriptionNumberId(newsDataBean.getSubscriptionNumberId());
                                isAttention = false;
                            } else {
                                playNews_Attention.setImageResource(R.mipmap.playnews_isattention);
                                Toast.makeText(PlayNewsActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();
                                subscriptionStatusEB.setFlag(1);
                                subscriptionStatusEB.setSubscriptionNumberId(newsDataBean.getSubscriptionNumberId());
                                isAttention = true;
                            }
                            EventBus.getDefault().post(subscriptionStatusEB);
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) {
                        Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 失败 --> " + e, e);
                    }
                });
            } else {
                Toast.makeText(this, "不是" + AppResource.AppString.subscription_Title_Name, Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Like toggle. The request carries only the user and source id, not the target state. The icon
     * and isZan are flipped only after a status-0 reply, so a failed request leaves the UI
     * unchanged.
     */
    private void newsZan() {
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayNewsActivity.this);
        } else if (newsDataBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", BaseApp.userSP.getString("userId", ""));
            params.put("sourceId", newsDataBean.getReleaseSourceId());
            Log.d("PlayNewsActivity", "图文新闻 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayNewsActivity", "图文新闻 点赞 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
            Log.d("PlayNewsActivity", "图文新闻 点赞 接口 Api.News_Zan --> " + Api.News_Zan);
            OkhttpUtils.getInstener().doPostJson(Api.News_Zan, params, new OnNetListener() {
                @Override
                public void OnSuccess(String mag) {
                    Log.d("PlayNewsActivity", "图文新闻 点赞 成功 --> " + mag);
                    Map<String, Object> getMsg = GsonUtils.getInstance().fromJson(mag);
                    if (((double) getMsg.get("status")) == 0) {
                        if (isZan) {
                            playNews_Zan.setImageResource(R.mipmap.playnews_zan);
                            isZan = false;

                        } else {
                            playNews_Zan.setImageResource(R.mipmap.playnews_iszan);
                            isZan = true;

                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayNewsActivity", "图文新闻 点赞 失败 --> " + e);
                }
            });

        }
    }

    /**
     * Collect toggle with the same rules as the like toggle: there is no target state in the
     * request, and the icon and isCollection flip only on status 0.
     */
    private void newsCollection() {
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayNewsActivity.this);
        } else if (newsDataBean != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", BaseApp.userSP.getString("userId", ""));
            params.put("sourceId", newsDataBean.getReleaseSourceId());
            Log.d("PlayNewsActivity", "图文新闻 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayNewsActivity", "图文新闻 收藏 参数 sourceId --> " + newsDataBean.getReleaseSourceId());
            Log.d("PlayNewsActivity", "图文新闻 收藏 接口 Api.News_Zan --> " + Api.News_Collection);
            OkhttpUtils.getInstener().doPostJson(Api.News_Collection, params, new OnNetListener() {
                @Override
                public void OnSuccess(String mag) {
                    Log.d("PlayNewsActivity", "图文新闻 收藏 成功 --> " + mag);
                    Map<String, Object> getMsg = GsonUtils.getInstance().fromJson(mag);
                    if (((double) getMsg.get("status")) == 0) {
                        if (isCollection) {
                            playNews_Collection.setImageResource(R.mipmap.playnews_collection);
                            isCollection = false;

                        } else {
                            playNews_Collection.setImageResource(R.mipmap.playnews_iscollection);
                            isCollection = true;

                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("PlayNewsActivity", "图文新闻 收藏 失败 --> " + e);
                }
            });

        }
    }

    /**
     * 点击朗读的点击事件
     */
    private void startSpeak() {
        // The first call after creation or after onPause grabs the GIF's Animatable and shows the
        // rolling title bar. Later calls skip that. Each call hands title, speech text and id to
        // the floating speech view.
        if (!isSpeakInited) {
            animatable = gifController.getAnimatable();
            playNews_title.setVisibility(View.VISIBLE);
            playNews_title.setText(playNews_title_Text);
            isSpeakInited = true;
        }
        FloatingViewUtils.show(me, newsDataBean.getTitle(), newsDataBean.getWord(), newsDataBean.getReleaseSourceId());


    }

    /**
     * WebView 设置
     */
    private void setWebView() {

        // JavaScript and DOM storage are on because the page calls back through the "Android"
        // bridge, for example to report its height. Text zoom uses the stored newsFontSize
        // percentage, where 100 is normal size and 150 would show text at one and a half times.
        // The cache is cleared before loading so the page is fetched again.
        WebSettings webSettings = playNews_webView.getSettings();
        webSettings.setDomStorageEnabled(true);//启用DOM存储
        webSettings.setJavaScriptEnabled(true);//设置可运行JS代码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        Log.d("PlayNewsActivity", "当前字体大小 --> " + BaseApp.AppSp.getInt("newsFontSize", 100));
        webSettings.setTextZoom(BaseApp.AppSp.getInt("newsFontSize", 100));
        playNews_webView.clearCache(true);
        playNews_webView.clearHistory();
        playNews_webView.addJavascriptInterface(new javascriptInterface(this), "Android");
        playNews_webView.setVerticalScrollBarEnabled(false);  //禁止垂直滚动
        playNews_webView.setVerticalScrollbarOverlay(false);
        playNews_webView.setHorizontalScrollBarEnabled(false); //禁止水平滚动
        playNews_webView.setHorizontalScrollbarOverlay(false);
        // Full-screen video from the page is handled by the shared chrome client through a
        // VideoImpl bound to this activity and WebView.
        playNews_webView.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(PlayNewsActivity.this, playNews_webView)));
        playNews_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.d("PlayNewsActivity", "新闻加载失败  errorCode --> " + errorCode + "    description --> " + description + "    failingUrl --> " + failingUrl);
            }
        });
    }

    /**
     * Pull-to-refresh reloads the details. isRefresh tells the response callbacks to close the
     * header.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isRefresh = true;
        initData();
    }

    /**
     * Load-more belongs to the comment list inside the embedded fragment. The activity only posts
     * a request event. The fragment answers with "isLoadMoreFinish", which commentEvent uses to
     * close the footer.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        CommentStatusEB commentStatusEB = new CommentStatusEB();
        commentStatusEB.setCommentStatus("isCommentLoadMore");
        scrollPosition = 0;
        EventBus.getDefault().post(commentStatusEB);
    }

    /**
     * Configures the comment box. The Enter key sends on key-up. A tap by a logged-out user opens
     * login and consumes the event so the box does not take focus. Each edit updates the length
     * counter, for example 12 characters shows "12/50". The counter only displays the length;
     * nothing here blocks input beyond 50.
     */
    private void addTextChangedListener() {

        playNews_edComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        playNews_edComment.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        playNews_edComment.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    //处理事件
                    if (isCanComment) {
                        sendComment();
                    } else {
                        ToastUtils.show("当前视频不可评论", Gravity.CENTER);
                    }
                }
                // Returning false lets the key event continue to the EditText's default handling
                // after the send.
                return false;
            }
        });
        playNews_edComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                        LoginUtils.getInstance().toLogin(PlayNewsActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });
        playNews_edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                playNews_edComment_size.setText(editable.toString().length() + "/50");
            }
        });
    }


    /**
     * 打开分享Dialog
     * id 分享的对象ID,如视频，图文，图集
     * imageUrl 图片Url，
     * title 文章标题
     * content 文章内容
     */
    private void openMoreDialog(String id, String imageUrl, String title, String content) {
        // Opens the bottom share sheet with the article data and the WebView. Any exception from
        // the dialog is logged and the sheet is not shown.
        BottomDialog bottomDialog = new BottomDialog();
        try {
            if (imageUrl == null || imageUrl.length() <= 0) {
                bottomDialog.showShareDialog(this, "shareNews", id, imageUrl, title, content, playNews_webView);
            } else {
                bottomDialog.showShareDialog(this, "shareNews", id, imageUrl, title, content, playNews_webView);
            }
        } catch (Exception e) {
            Log.d("PlayVideoActivity", "分享 分享异常 --> " + e, e);
        }

    }

    /**
     * Sends a comment only when commenting is allowed, the user is logged in and the trimmed text
     * is non-empty. Empty text shows a toast and a logged-out user is sent to login. On status 0
     * it claims the comment reward task (module "5") if one is stored, clears the box and posts
     * "refreshData" so the comment fragment reloads. Any other status shows the server's desc
     * text.
     */
    private void sendComment() {
        if (isCanComment) {
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                if (playNews_edComment.getText().toString().trim().length() > 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("content", playNews_edComment.getText().toString().trim());

                    //文稿ID
                    map.put("ownerId", resourceId);
                    //用户ID
                    map.put("userId", BaseApp.userSP.getString("userId", ""));
                    //1  文稿评论
                    map.put("type", "1");
                    if (newsDataBean.getTitle() != null && newsDataBean.getTitle().length() > 0) {
                        map.put("title", newsDataBean.getTitle());
                        Log.d("FactMsgActivity", "发送评论 参数 title --> " + newsDataBean.getTitle());
                    }
                    Log.d("PlayVideoActivity", "发送评论 参数 content --> " + playNews_edComment.getText().toString().trim());
                    Log.d("PlayVideoActivity", "发送评论 参数 ownerId --> " + resourceId);
                    Log.d("PlayVideoActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                    Log.d("PlayVideoActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);
                    OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
                        @Override
                        public void OnSuccess(String mag) {
                            Log.d("PlayVideoActivity", "发送评论 成功 --> " + mag);
                            Map<String, Object> data = GsonUtils.getInstance().fromJson(mag);
                            if (((double) data.get("status")) == 0) {

                                List<IntegralTask> integralTaskList = LitePal.where("module_id = ?", "5").find(IntegralTask.class);
                                if (integralTaskList != null && integralTaskList.size() > 0) {
                                    IntegralTask integralTask = integralTaskList.get(0);
                                    IntegralTaskUtils.add(me, integralTask.getTask_id(), resourceId, newsDataBean.getTitle(), "5", false, "", "");
                                }
                                Toast.makeText(PlayNewsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                playNews_edComment.setText("");
                                CommentStatusEB commentStatusEB = new CommentStatusEB();
                                commentStatusEB.setCommentStatus("refreshData");
                                EventBus.getDefault().post(commentStatusEB);
                            } else {
                                Toast.makeText(PlayNewsActivity.this, (String) data.get("desc"), Toast.LENGTH_SHORT).show();

                            }
                        }

                        @Override
                        public void OnFailed(Exception e) {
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


    }

    /**
     * 接收Web页面传递过来的消息
     */
    public class javascriptInterface {
        /**
         * Bridge object exposed to the page as "Android". Its methods are called by the WebView on
         * a background thread, so view changes are posted to the UI thread.
         */
        private Context context;


        public javascriptInterface(Context context) {
            this.context = context;
        }

        /**
         * The page reports its content height in CSS pixels. Scaling by the display density fits
         * the WebView exactly inside the scroll view. Example: height 600 on a density-3 screen
         * gives a 1800 px tall view at full screen width.
         */
        @JavascriptInterface
        public void resize(final float height) {
            PlayNewsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playNews_webView.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) (height * getResources().getDisplayMetrics().density)));
                }
            });
        }

        /**
         * Joins the page's image URLs into one comma-separated string for the image viewer, for
         * example ["a","b","c"] becomes "a,b,c". The tapped index is passed as the start position.
         * The first log line reads element 0, so it expects a non-empty array.
         */
        @JavascriptInterface
        public void openImage(String img, String[] imageUrls, int index) {
            Log.d("JavascriptInterface", "调用打开大图方法 图片地址 --> " + img);
            Log.d("JavascriptInterface", "调用打开大图方法 所有图片地址 --> " + imageUrls[0]);
            Log.d("JavascriptInterface", "调用打开大图方法 图片下标 --> " + index);

            String joinedUrls = "";
            for (int i = 0; i < imageUrls.length; i++) {

                if (i != imageUrls.length - 1) {
                    joinedUrls = joinedUrls + imageUrls[i] + ",";
                } else {
                    joinedUrls = joinedUrls + imageUrls[i];
                }
            }
            Log.d("JavascriptInterface", "调用打开大图方法 所有图片地址 --> " + joinedUrls);

            ARouter.getInstance().build("/module_base/PlayImagesActivity").withString("imageUrls", joinedUrls).withInt("position", index).navigation();
        }

    }


    /**
     * Subscriber for font size change events. It only logs the event and shows its status as a
     * toast; the WebView zoom is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(FontSizeEB fontSizeEB) {

        Log.d("我的Event", "调用case " + fontSizeEB.getLvStatus());
        Toast.makeText(this, "调用case " + fontSizeEB.getLvStatus(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain string events reach this subscriber. Only the exact value "0123" reloads the article
     * page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWeb(String status) {
        if ("0123".equals(status)) {
            playNews_webView.reload();
        }
    }

    /**
     * Latest comment count reported for this article. The scroll timer restores it to the button
     * label when the comments are out of view.
     */
    private int comment_size = 0;

    /**
     * Two kinds of comment events arrive here. "isLoadMoreFinish" closes the load-more footer. Any
     * other status carries a commented-item id and count, and the button label updates only when
     * that id equals this page's resourceId, so events from other articles are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentEvent(CommentStatusEB commentStatusEB) {

        Log.d("我的Event", "调用case " + commentStatusEB.getCommentStatus());
        if (commentStatusEB.getCommentStatus().equals("isLoadMoreFinish")) {
            playNews_comment_SmartRefreshLayout.finishLoadMore();
        } else {

            log("得到评论数 resourceId --> " + resourceId);
            log("得到评论数 评论的文稿ID --> " + commentStatusEB.get被评论的文稿ID());
            if (resourceId.equals(commentStatusEB.get被评论的文稿ID())) {
                comment_size = commentStatusEB.get评论数();
                log("得到评论数 评论数 --> " + comment_size);
                playNews_CommentNum.setText(comment_size + "");
            }
        }
    }

    /**
     * Only the user-info refresh type reloads the details, for example after login, so the follow,
     * collect and like flags match the new user. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserData(UserDataChangeEB userDataChangeEB) {
        Log.d("SubscriptionNumFragment", "获取订阅号 收到消息 --> " + userDataChangeEB.getUserDataChangeType());
        switch (userDataChangeEB.getUserDataChangeType()) {
            case "刷新用户信息":
                isRefresh = true;
                initData();
                break;

        }
    }

    /**
     * 有数据的事件处理
     */
    private void dataProcessing() {
        // Shows the related list and hides its empty-state text. It is used only when the related
        // list has items.
        playNews_Recommend_Rec.setVisibility(View.VISIBLE);
        playNews_Recommend_Rec_noValue_text.setVisibility(View.GONE);

    }

    /**
     * 无数据的事件处理
     */
    private void nonDataProcessing() {
        // Hides the related list and shows its empty-state text. It also runs on non-zero status
        // and on parse failure of the details response.
        playNews_Recommend_Rec.setVisibility(View.GONE);
        playNews_Recommend_Rec_noValue_text.setVisibility(View.VISIBLE);
    }


    //获取用户授权
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the share SDK so QQ and WeChat authorisation or share
        // callbacks complete.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Leaving the screen stops the speech GIF and clears isSpeakInited, so the next speak tap
     * re-fetches the Animatable and shows the title bar again.
     */
    @Override
    protected void onPause() {
        isSpeaking = false;
        isSpeakInited = false;
        if (animatable != null) {
            animatable.stop();
        }
        super.onPause();
    }

    /**
     * Scroll-settle detector. It is restarted on every scroll change and fires 200 ms after the
     * last one; the ticks are unused. onFinish sets the button label: the body marker when the
     * comment container's top is above the viewport's bottom edge, otherwise the count, saving the
     * current offset. Example: scrollY 800 and height 1600 give an edge at 2400, so a container
     * top of 2000 shows the body marker.
     */
    private CountDownTimer scrollCountTimer = new CountDownTimer(200, 1) {
        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            isScrolled = true;
            {
                log("滚动位置 scrollPosition --> " + (playNews_NestedScrollView.getScrollY() + playNews_NestedScrollView.getHeight()));
                log("滚动位置 评论位置 --> " + playNews_Comment_Layout.getTop());
                if (playNews_Comment_Layout.getTop() < playNews_NestedScrollView.getScrollY() + playNews_NestedScrollView.getHeight()) {
                    playNews_CommentNum.setText("正文");
                } else {
                    playNews_CommentNum.setText(comment_size + "");
                    scrollPosition = playNews_NestedScrollView.getScrollY();
                }


            }
        }
    };
    /**
     * False while a scroll is in progress. locateComment does nothing until the scroll timer sets
     * it back to true.
     */
    private boolean isScrolled = true;

    /**
     * Unregisters from EventBus if registered and stops both countdown timers, so no ad or reward
     * tick reaches the handler after the activity is gone. The WebView cache is cleared as well.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        playNews_webView.clearCache(true);
        if (timer != null) {
            timer.cancel();
        }
        if (integralTimer != null) {
            integralTimer.cancel();
        }

        super.onDestroy();
    }
}
