/*
 * Shows one live event. On start it shows a loading dialog, fetches the event details by
 * resourceId and type, then starts the stream, sets the cover thumbnail, the creator text and the
 * release time, mounts a comment page, and records a local view count. The parsed details are kept
 * in data. The comment button needs data, and like and collect need it once the user is logged in;
 * until then those taps do nothing. Comment loading is coordinated over EventBus with
 * CommentStatusEB messages: load-more posts isLoadMore, a successful comment posts refreshData,
 * and an incoming isLoadMoreFinish stops the footer spinner.
 */
package com.fentato.module_live_event;

import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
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
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.fentato.module_live_event.bean.PlayLiveEventInfoBean;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.BrowseEB;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.MyWidgetView.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@Route(path = "/module_live_event/PlayLiveEventActivity")
public class PlayLiveEventActivity extends BaseAppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout playLiveEventVideoLayout; //播放标题
    private StandardGSYVideoPlayer playLiveEventVideoView; //播放控件
    private LinearLayout playLiveInclude; //播放标题
    private ImageView playLiveEventBack; //返回按钮
    private RelativeLayout playLiveEventCreatorMsgLayout; //创建者信息
    private SimpleDraweeView playLiveEventCreatorHead; //创建者头像
    private TextView playLiveEventCreatorName; //创建者名称
    private TextView playLiveEventCreatorMsg; //创建者简介
    private TextView playLiveEventTime; //发送时间
    private RelativeLayout playLiveEventSendCommentLayout; //底部评论选项
    private ImageView playLiveEventZan; //点赞
    private ImageView playLiveEventCollection; //收藏
    private ImageView playLiveEventSendComment; //发表评论
    private EditText playLiveEventEdComment; //评论编辑框
    private TextView playLiveEventEdCommentSize; //评论字数
    private TextView playLiveEventInfoMsg; //创建信息
    private FrameLayout playLiveEventCommentLayout; //评论选项
    private SmartRefreshLayout playLiveEventSmartRefresh; //刷新控件

    private OrientationUtils orientationUtils;  //横竖屏切换


    /**
     * Filled from the Intent extra "resourceId" by the generated injector. It is sent as
     * resourceId in the detail request and as ownerId for comments, so it is null when the extra
     * is missing.
     */
    @Autowired
    public String resourceId; //资源id
    /**
     * Only the value "TV" is checked. It skips setting the title and creator text, and it picks
     * comment type "5" instead of "6".
     */
    @Autowired
    public String liveType; //直播类型
    /**
     * Sent unchanged in the detail request and passed as text to the comment page. It keeps 0 when
     * the extra is absent.
     */
    @Autowired
    public int type; //类型

    /**
     * Stays null until a detail response with status 0 arrives. The like, collect and comment
     * handlers all read it, and do nothing while it is null.
     */
    private PlayLiveEventInfoBean.DataBean data;

    /**
     * One dialog serves both the initial load and comment sending. Both request callbacks dismiss
     * it on success and on failure.
     */
    private TipDialog waitDialog;

    /**
     * Written in onClick on each comment tap, but read nowhere in this class.
     */
    private boolean isCanComment = false; //是否可以评论(发布者设置)
    /**
     * Mirrors the server's collection flag after loading. After that it is flipped locally on each
     * successful collect request, because the request itself carries no desired state.
     */
    private boolean isCollection = false; //是否已收藏
    /**
     * Same role as isCollection, but for likes.
     */
    private boolean isZan = false; //是否已点赞
    @Override
    protected int getLayoutId() {
        // The status-bar style is set here, as a side effect, before the layout id is returned.
        setDarkStatusBarTheme(true);
        return R.layout.activity_play_live_event;
    }

    @Override
    protected void initView() {
        // Must run before initData, because both of the detail request's callbacks call doDismiss
        // on waitDialog.
        openWaiteDialog();

        //播放标题
        playLiveEventVideoLayout =  findViewById(R.id.play_live_event_Video_Layout);
        //播放控件
        playLiveEventVideoView =  findViewById(R.id.play_live_event_videoView);
        //播放标题
        playLiveInclude =  findViewById(R.id.play_live_include);
        //返回按钮
        playLiveEventBack =  findViewById(R.id.play_live_event_back);
        //创建者信息
        playLiveEventCreatorMsgLayout =  findViewById(R.id.play_live_event_creatorMsg_Layout);
        //创建者头像
        playLiveEventCreatorHead =  findViewById(R.id.play_live_event_creatorHead);
        //创建者名称
        playLiveEventCreatorName =  findViewById(R.id.play_live_event_creatorName);
        //创建者简介
        playLiveEventCreatorMsg =  findViewById(R.id.play_live_event_creatorMsg);
        //发送时间
        playLiveEventTime =  findViewById(R.id.play_live_event_time);
        //底部评论选项
        playLiveEventSendCommentLayout =  findViewById(R.id.play_live_event_sendComment_layout);
        //点赞
        playLiveEventZan =  findViewById(R.id.play_live_event_Zan);
        //收藏
        playLiveEventCollection =  findViewById(R.id.play_live_event_Collection);
        //发表评论
        playLiveEventSendComment =  findViewById(R.id.play_live_event_sendComment);
        //评论编辑框
        playLiveEventEdComment =  findViewById(R.id.play_live_event_edComment);
        //评论字数
        playLiveEventEdCommentSize =  findViewById(R.id.play_live_event_edComment_size);
        //创建信息
        playLiveEventInfoMsg =  findViewById(R.id.play_live_event_info_msg);
        //评论选项
        playLiveEventCommentLayout =  findViewById(R.id.play_live_event_Comment_Layout);
        //刷新控件
        playLiveEventSmartRefresh =  findViewById(R.id.play_live_event_smart_refresh);


        playLiveEventBack.setOnClickListener(this);
        playLiveEventZan.setOnClickListener(this);
        playLiveEventCollection.setOnClickListener(this);
        playLiveEventSendComment.setOnClickListener(this);
        playLiveEventSmartRefresh.setOnRefreshListener(this);
        playLiveEventSmartRefresh.setOnLoadMoreListener(this);
        playLiveEventSmartRefresh.setRefreshHeader(new CustomHeader(this)); //刷新头
        playLiveEventSmartRefresh.setRefreshFooter(new ClassicsFooter(this)); //加载更多
        playLiveEventSendComment.setImageResource(AppResource.AppMipmap.play_news_send_img);

        // Registered before any data loads, so the login prompt on touch and the character counter
        // work at once.
        addTextChangedListener(); //添加评论监听

        //获取数据
        initData();
    }

    /**
     * 获取活动直播详情
     */
    private void initData() {
        // userId falls back to an empty string when nothing is stored, so the request is still
        // sent for logged-out users.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("resourceId", resourceId);
        map.put("type", type);
        //打印请求字段
        Log.d("PlayLiveEventActivity", "获取活动直播详情 参数 resourceId --> " + resourceId);
        Log.d("PlayLiveEventActivity", "获取活动直播详情 参数 type --> " + type);
        Log.d("PlayLiveEventActivity", "获取活动直播详情 接口 Api.GetDetails --> " + Api.GetDetails);

        // The request runs asynchronously. Everything after the detail response, including
        // playback, the comment page and the view count, happens inside OnSuccess.
        OkhttpUtils.getInstener().doPostJson(Api.GetDetails, map, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                // Dismissed first, so the dialog closes even if parsing or view setup below
                // throws.
                waitDialog.doDismiss();

                Log.d("PlayLiveEventActivity", "获取活动直播详情 成功 --> " + result);
                try {
                    PlayLiveEventInfoBean bean = JSON.parseObject(result, PlayLiveEventInfoBean.class);
                    // Any other status leaves data null, which keeps the like, collect and comment
                    // actions inert, and only shows the server's desc in a toast.
                    if (bean.getStatus() == 0) {
                        data = bean.getData();

                        // Only the exact string "1" counts as collected. For example, null, "0" or
                        // "2" all give the empty icon and isCollection = false.
                        if (data.getCollectionFlag() != null && data.getCollectionFlag().equals("1")) {
                            //已收藏
                            isCollection = true;
                            playLiveEventCollection.setImageResource(R.mipmap.playlive_iscollection);
                        } else {
                            isCollection = false;
                            playLiveEventCollection.setImageResource(R.mipmap.playlive_collection);
                        }

                        if (data.getLoveFlag() != null && data.getLoveFlag().equals("1")) {
                            //已点赞
                            isZan = true;
                            playLiveEventZan.setImageResource(R.mipmap.playlive_iszan);
                        } else {
                            isZan = false;
                            playLiveEventZan.setImageResource(R.mipmap.playlive_zan);
                        }

                        //加载视频画面
                        playLiveEventVideoView.setUp(data.getLiveUrl(), true, "");
                        //增加封面
                        ImageView imageView = new ImageView(PlayLiveEventActivity.this);
                        // An empty cover list makes get(0) throw. The catch below then logs it,
                        // and the remaining setup, including playback and the view count, is
                        // skipped.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and
                        // IN_SAMPLE_INT downsamples by an integer factor. Both reduce memory for
                        // the thumbnail.
                        ImageLoader.getInstance().displayImage(data.getCoverimgPathList().get(0), imageView, new DisplayImageOptions.Builder()
                                .resetViewBeforeLoading(true)
                                .cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                                .considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片以如何的编码方式显示
                                .bitmapConfig(Bitmap.Config.RGB_565)
                                .build());
                        // The thumbnail view is shown by the player before playback renders
                        // frames.
                        playLiveEventVideoView.setThumbImageView(imageView);

                        //设置旋转
                        orientationUtils = new OrientationUtils(PlayLiveEventActivity.this, playLiveEventVideoView);
                        // Automatic sensor rotation is turned off, so the screen rotates only
                        // through the fullscreen button below.
                        orientationUtils.setEnable(false);
                        playLiveEventVideoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // resolveByClick rotates the screen first, and then the player
                                // opens its fullscreen window on top. onBackPressed undoes the
                                // fullscreen step.
                                orientationUtils.resolveByClick();
                                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                                playLiveEventVideoView.startWindowFullscreen(PlayLiveEventActivity.this, true, true);
                            }
                        });
                        // The player's own back button is hidden, because the page header already
                        // has playLiveEventBack.
                        playLiveEventVideoView.getBackButton().setVisibility(View.GONE);

                        //开始播放
                        playLiveEventVideoView.startPlayLogic();

                        //加载评论
                        Map<String, String> pageParams = new HashMap<>();
                        pageParams.put("pageType", "CommentFragment"); //评论
                        pageParams.put("ownerId", resourceId); //当前评论对象
                        pageParams.put("type", type + ""); //评论类型
                        PageUtils.getInstance().selectFragment(PlayLiveEventActivity.this, getSupportFragmentManager(), R.id.play_live_event_Comment_Layout, pageParams);
                        //头像
                        playLiveEventCreatorHead.setImageURI(data.getCoverimgPathList().get(0));
                        //发表时间
                        playLiveEventTime.setText(MyTimeUtil.date2String(data.getReleaseCreateTime() + "000"));
                        // The Yoda-style comparison avoids a NullPointerException when the
                        // liveType extra was absent.
                        if (!"TV".equals(liveType)) {
                            //标题
                            playLiveEventCreatorName.setText(data.getTitle());
                            //创建者
                            playLiveEventCreatorMsg.setText(data.getCreateUser());
                        }

                        //添加浏览量
                        addBrowseNum();
                    } else {
                        Toast.makeText(PlayLiveEventActivity.this, bean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Parsing or setup failures, such as a null data field or an empty cover list,
                    // are only logged. The loading dialog is already gone, and no message is shown
                    // to the user.
                    Log.d("PlayLiveEventActivity", "获取活动直播详情 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                waitDialog.doDismiss();

                Log.d("PlayLiveEventActivity", "获取活动直播详情 失败 --> " + e);
            }
        });
    }

    /**
     * 加载对话框
     */
    private void openWaiteDialog() {
        // This is also the TipDialog instance that sendComment later shows again.
        waitDialog = WaitDialog.show(this, "加载中...");
        // Not cancelable, so back presses cannot dismiss it while the detail request is pending.
        waitDialog.setCancelable(false);
    }
    @Override
    public void onClick(View v) {
        // These are separate if blocks rather than else-ifs. Each view has its own id, so at most
        // one branch runs per click.
        if (v.getId() == R.id.play_live_event_back) { //返回
            finish();
        }
        if (v.getId() == R.id.play_live_event_Zan) { //点赞
            newsZan();
        }
        if (v.getId() == R.id.play_live_event_Collection) { //收藏
            newsCollection();
        }
        if (v.getId() == R.id.play_live_event_sendComment && data != null) { //发表评论
            // Only comment == 1 allows sending. Any other value clears the field and disables it
            // for the life of this activity. Before the details have loaded the tap does nothing.
            if (data.getComment() == 1) {
                isCanComment = true;
                sendComment(); //发送评论
            } else {
                isCanComment = false;
                playLiveEventEdComment.setText("");
                playLiveEventEdComment.setClickable(false);
                playLiveEventEdComment.setFocusable(false);
                playLiveEventEdComment.setEnabled(false);
                ToastUtils.show("当前活动直播不可评论", Gravity.CENTER);
            }
        }
    }


    /**
     * 图文新闻 点赞
     */
    private void newsZan() {
        // The login check comes first, so a logged-out user is sent to login even before the
        // details have loaded.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayLiveEventActivity.this); //未登录，登录
        } else if (data != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            // Only the user id and source id are sent, with no like/unlike value. The result is
            // treated as a toggle of the current isZan state.
            map.put("sourceId", data.getReleaseSourceId());

            //打印请求字段
            Log.d("PlayLiveEventActivity", "图文新闻 点赞 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayLiveEventActivity", "图文新闻 点赞 参数 sourceId --> " + data.getReleaseSourceId());
            Log.d("PlayLiveEventActivity", "图文新闻 点赞 接口 Api.News_Zan --> " + Api.News_Zan);

            OkhttpUtils.getInstener().doPostJson(Api.News_Zan, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) { //请求成功
                    Log.d("PlayLiveEventActivity", "图文新闻 点赞 成功 --> " + result);
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // The cast expects status as a Double, as Gson yields for JSON numbers in an
                    // untyped map. On status 0, the icon and isZan flip together.
                    if (((double) map.get("status")) == 0) {
                        if (isZan) {
                            playLiveEventZan.setImageResource(R.mipmap.playlive_zan);
                            isZan = false;
                        } else {
                            playLiveEventZan.setImageResource(R.mipmap.playlive_iszan);
                            isZan = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) { //请求失败
                    Log.d("PlayLiveEventActivity", "图文新闻 点赞 失败 --> " + e);
                }
            });
        }
    }

    /**
     * 图文新闻 收藏
     */
    private void newsCollection() {
        // Same flow as newsZan: login check, then a request only once data is loaded.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(PlayLiveEventActivity.this); //未登录，登录
        } else if (data != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("sourceId", data.getReleaseSourceId());

            //打印请求字段
            Log.d("PlayLiveEventActivity", "图文新闻 收藏 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("PlayLiveEventActivity", "图文新闻 收藏 参数 sourceId --> " + data.getReleaseSourceId());
            Log.d("PlayLiveEventActivity", "图文新闻 收藏 接口 Api.News_Zan --> " + Api.News_Collection);

            OkhttpUtils.getInstener().doPostJson(Api.News_Collection, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) { //请求成功
                    Log.d("PlayLiveEventActivity", "图文新闻 收藏 成功 --> " + result);
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // On status 0, the toast text, the icon and isCollection are chosen from the
                    // state before the toggle. For example, isCollection true shows the cancel
                    // message and the empty icon.
                    if (((double) map.get("status")) == 0) {
                        if (isCollection) {
                            Toast.makeText(PlayLiveEventActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            playLiveEventCollection.setImageResource(R.mipmap.playlive_collection);
                            isCollection = false;
                        } else {
                            Toast.makeText(PlayLiveEventActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                            playLiveEventCollection.setImageResource(R.mipmap.playlive_iscollection);
                            isCollection = true;
                        }
                    }
                }

                @Override
                public void OnFailed(Exception e) { //请求失败
                    Log.d("PlayLiveEventActivity", "图文新闻 收藏 失败 --> " + e);
                }
            });
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            // The text is trimmed before the check, so whitespace-only input counts as empty and
            // only shows the toast.
            if (playLiveEventEdComment.getText().toString().trim().length() > 0) {
                // This reuses the dialog from the initial load, and both callbacks below dismiss
                // it.
                waitDialog.show();
                Map<String, Object> map = new HashMap<>();
                map.put("content", playLiveEventEdComment.getText().toString().trim());
                map.put("ownerId", resourceId);
                map.put("userId", BaseApp.userSP.getString("userId", ""));
                // The title is sent only when it is non-null and non-empty. Otherwise the key is
                // left out of the request.
                if(data.getTitle() != null && data.getTitle().length() > 0) {
                    map.put("title", data.getTitle());
                    Log.d("FactMsgActivity", "发送评论 参数 title --> " + data.getTitle());
                }

                // The comment type comes from liveType, not from the type extra: "TV" sends "5",
                // and anything else, including null, sends "6".
                if ("TV".equals(liveType)) {
                    map.put("type", "5");
                } else {
                    map.put("type", "6");
                }

                //打印请求字段
                Log.d("PlayLiveEventActivity", "发送评论 参数 content --> " + playLiveEventEdComment.getText().toString().trim());
                Log.d("PlayLiveEventActivity", "发送评论 参数 ownerId --> " + resourceId);
                Log.d("PlayLiveEventActivity", "发送评论 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
                Log.d("PlayLiveEventActivity", "发送评论 接口 Api.SendComment --> " + Api.SendComment);

                OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
                    @Override
                    public void OnSuccess(String result) { //请求成功
                        waitDialog.doDismiss();
                        Log.d("PlayLiveEventActivity", "发送评论 成功 --> " + result);
                        Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                        if (((double) map.get("status")) == 0) {
                            Toast.makeText(PlayLiveEventActivity.this, "评论成功", Toast.LENGTH_SHORT).show();

                            //添加积分任务
                            List<IntegralTask> integralTasks = LitePal.where("module_id = ?", "5").find(IntegralTask.class);
                            if (integralTasks != null && integralTasks.size() > 0) {
                                IntegralTask integralTask = integralTasks.get(0);
                                IntegralTaskUtils.add(me, integralTask.getTask_id(), resourceId, data.getTitle(), "5", false, "", "");
                            }

                            //清空编辑框
                            playLiveEventEdComment.setText("");

                            //刷新评论列表
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            commentStatusEB.setCommentStatus("refreshData");
                            EventBus.getDefault().post(commentStatusEB);
                        } else {
                            Toast.makeText(PlayLiveEventActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void OnFailed(Exception e) { //请求失败
                        waitDialog.doDismiss();
                        Log.d("PlayLiveEventActivity", "发送评论 失败 --> " + e);
                    }
                });
            } else {
                Toast.makeText(this, "不能发送空评论", Toast.LENGTH_SHORT).show();
            }

        } else {
            LoginUtils.getInstance().toLogin(PlayLiveEventActivity.this); //未登录，登录
        }
    }


    /**
     * 添加输入框的监听事件
     */
    private void addTextChangedListener() {
        // On finger-up while logged out, the login screen opens and true consumes the event, so
        // the field does not take focus. Returning false otherwise lets the EditText handle
        // touches normally.
        playLiveEventEdComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!UserStatusUtils.getInstance().checkLogingStatus()) { //未登录
                        LoginUtils.getInstance().toLogin(PlayLiveEventActivity.this); //登录
                        return true;
                    }
                }
                return false;
            }
        });
        playLiveEventEdComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //显示已输入字数
                playLiveEventEdCommentSize.setText(editable.toString().length() + "/50");
            }
        });
    }

    /**
     * 增加浏览量
     */
    private void addBrowseNum() {
        // Rows are matched by release source id. The count comes from the first match.
        List<BrowseTable> browseTabs = LitePal.where("newsid = ?", data.getReleaseSourceId()).find(BrowseTable.class);
        if (browseTabs != null && browseTabs.size() > 0) { //已存储过浏览量，更新浏览量
            // The fresh instance has only num and time set. updateAll writes those values to every
            // row with this newsid, e.g. a stored 3 becomes 4 with the current time.
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNum(browseTabs.get(0).getNum() + 1);
            browseTable.setTime(System.currentTimeMillis());
            browseTable.updateAll("newsid = ?", data.getReleaseSourceId());
        } else { //未存储过浏览量，创建数据表
            BrowseTable browseTable = new BrowseTable();
            browseTable.setNewsId(data.getReleaseSourceId());
            browseTable.setNum(1);
            browseTable.setTime(System.currentTimeMillis());
            // A failed save is only logged. The BrowseEB event below is posted either way.
            boolean isSuccess = browseTable.save();
            if (!isSuccess) {
                Log.d("PlayNewsActivity", "数据保存失败");
            }
        }

        // The event is posted after the local count is written, so subscribers receive the source
        // id of the updated row.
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
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        //刷新评论
        refreshLayout.finishRefresh(2000);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        //加载评论
        CommentStatusEB commentStatusEB = new CommentStatusEB();
        commentStatusEB.setCommentStatus("isLoadMore");
        EventBus.getDefault().post(commentStatusEB);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB commentStatusEB) {
        // Runs on the main thread because of ThreadMode.MAIN. Only "isLoadMoreFinish" is handled,
        // and every other status is ignored.
        Log.d("我的Event", "调用case " + commentStatusEB.getCommentStatus());
        switch (commentStatusEB.getCommentStatus()) {
            case "isLoadMoreFinish": {
                playLiveEventSmartRefresh.finishLoadMore();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解绑事件
        EventBus.getDefault().unregister(this);
        // Releases the shared GSYVideoManager players, stopping the stream when the page closes.
        GSYVideoManager.releaseAllVideos();
    }
}
