/*
 * Sets up shared app state when the process starts and exposes it through static fields, for
 * subclasses that supply the URLs and app services. attachBaseContext runs first: it loads the two
 * SharedPreferences through SPUtils and calls the subclass's initBaseUrl, so preferences and URLs
 * exist before onCreate. mContext is only assigned at the start of onCreate, which then installs a
 * crash listener and initialises thread pools, database, dialog style, image loaders, router, X5
 * kernel, audio player, the subclass's initApp, browse counting, push, video player and ad cache
 * service, in that order. The static initUMeng, initTencentBugLy and initNumberCertification read
 * mContext or set flags, so they belong after onCreate. getProxy lazily builds one video cache
 * proxy kept on the application instance.
 */
package com.galravio.module_base.MyApp;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.kongzue.baseframework.BaseFrameworkSettings;
import com.kongzue.baseframework.interfaces.OnBugReportListener;
import com.kongzue.dialog.util.DialogSettings;
import com.lzx.starrysky.StarrySky;
import com.lzx.starrysky.common.IMediaConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.galravio.module_base.Api.AppConstant;
import com.galravio.module_base.service.ADCacheService;
import com.galravio.module_base.service.ReportAtLeisureService;
import com.galravio.module_base.utils.BrowseUtils;
import com.galravio.module_base.utils.PermissionsUtils;
import com.galravio.module_base.utils.SPUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.LitePal;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager;

/**
 * description: 基类Application
 */
public abstract class BaseApp extends Application {
    /**
     * Fixed pool of five threads, so up to five image display tasks run at once; null until
     * onCreate calls initThreadPool.
     */
    public static ExecutorService imgShowThreadPool;//展示图片线程池
    /**
     * Single worker thread, so image downloads run one at a time in the order they are submitted.
     */
    public static ExecutorService imgDownLoadThreadPool;//下载图片线程池
    /**
     * Assigned at the start of onCreate, so it is still null during attachBaseContext and inside a
     * subclass's initBaseUrl.
     */
    public static Context mContext = null;
    /**
     * Rebuilt by initSP; userSP and AppSp are both taken from this instance, so the three always
     * change together.
     */
    public static SPUtils spUtils = null;//数据存储工具类
    public static SharedPreferences userSP;//用户SharedPreferences
    public static SharedPreferences AppSp;//App的SharedPreferences
    /**
     * Filled by the subclass's initBaseUrl during attachBaseContext, before any onCreate step;
     * initADCacheService logs it just before queuing the ad service.
     */
    public static String baseUrl = "";//一体化服务器请求的URL
    public static String RouterBaseUrl = "";//路由连接的一体化地址
    /**
     * Set only by initUMeng when both WeChat id and key are non-empty; a later call with empty
     * values leaves the earlier object here.
     */
    public static IWXAPI wxapi;//微信接口APi对象
    public static boolean isInit_UM_WX = false;
    public static boolean isInit_UM_QQ = false;

    /**
     * True exactly when the last key passed to initNumberCertification was non-empty.
     */
    public static boolean isInit_number_certification = false;//是否已初始化
    public static String numberCertificationKey = "";//key

    public static int LoginType_Dialog = 1;//这是以弹窗形式显示登录
    public static int LoginType_Page = 0;//这是以新页面形式显示登录

    //此方法在Application被启动的时候是最早被调用的方法
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //用于初始化分包(解决65535方法限制问题)
        MultiDex.install(this);
        // Done here rather than in onCreate so preferences and URLs are ready before every other
        // startup step.
        initSP();
        initBaseUrl();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initFresco, getProxy and the static init methods all read mContext.
        mContext = BaseApp.this;

        //崩溃时打印日志，调试模式下提示查看日志
        BaseFrameworkSettings.turnOnReadErrorInfoPermissions(mContext, new OnBugReportListener() {
            @Override
            public boolean onCrash(Exception e, File logFile) {
                Log.v(">>>", "闪退信息 : " + Log.getStackTraceString(e));
                // The stack trace is logged on every crash; the Toast is shown only when
                // AppResource.AppOther.Debug is true.
                if (AppResource.AppOther.Debug) {
                    Toast.makeText(
                            BaseApp.this,
                            "App发生了崩溃情况,请前往开发工具查看日志信息",
                            Toast.LENGTH_SHORT
                    ).show();
                }
                return false;
            }
        });
        //初始化线程池
        initThreadPool();
        //初始化LitePal数据库
        initLitePal();
        //初始化弹窗方式
        setDialog();
        //初始化Fresco
        initFresco();
        //初始化ARouter(动态路由)
        initArouter();
        //初始化ImageLoader
        initImageLoader();
        //初始化X5浏览器内核
        initQbSdk();
        //初始化音乐播放库
        initStarrySky();
        //应用服务的API地址初始化
        initApp();
        //浏览量保存数据初始化和上传
        BrowseUtils.getInstance().upBrowseNum();
        //初始化极光推送
        initJPush();
        //初始化视频播放器
        initGSYVideoPlayer();
        //初始化启动图缓存服务
        initADCacheService();
    }

    private void initThreadPool() {
        // Both pools are replaced on each call, so this should run once per process.
        imgShowThreadPool = Executors.newFixedThreadPool(5);
        imgDownLoadThreadPool = Executors.newSingleThreadExecutor();
    }

    private void initGSYVideoPlayer() {
        //EXO模式
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        CacheFactory.setCacheManager(ExoPlayerCacheManager.class);
        CacheFactory.setCacheManager(ProxyCacheManager.class);
    }

    private void initJPush() {
        //极光集成
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * 应用服务的API地址初始化
     */
    protected abstract void initApp();

    /**
     * 主要是进行URL变量赋值（基本Url 和 路由Url）
     */
    protected abstract void initBaseUrl();

    /**
     * sharedPreferences初始化
     */
    public void initSP() {
        // Cleared first, so if the SPUtils constructor throws, all three fields stay null instead
        // of pointing at an older instance.
        spUtils = null;
        userSP = null;
        AppSp = null;
        spUtils = new SPUtils(this);
        userSP = spUtils.getUserSP();
        AppSp = spUtils.getAppSP();
    }

    /**
     * 初始化litepal数据库
     */
    private void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * 对myDialog工具类方法的配置
     */
    private void setDialog() {
        //启用模糊效果
        DialogSettings.isUseBlur = true;
        //对话框主题样式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        //对话框字体样式
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        //状态栏字体样式
        DialogSettings.tipTheme = DialogSettings.THEME.LIGHT;
        //对话框的背景色，一般用于加深或淡化对话框背景色
        DialogSettings.backgroundColor = Color.parseColor("#00000000");
        //对话框的模糊程度，范围0~255，若担心卡顿可调小该数值
        DialogSettings.blurAlpha = 200;
    }

    /**
     * 初始化Fresco
     */
    private void initFresco() {
        Fresco.initialize(mContext);
    }

    /**
     * 初始化ARouter
     */
    private void initArouter() {
        //这两行必须写在init之前，否则这些配置在init过程中将无效
        //打印日志
        ARouter.openLog();
        //开启调试模式
        ARouter.openDebug();
        ARouter.init(this);
    }

    /**
     * ImageLoader配置
     */
    private void initImageLoader() {
        ImageLoaderConfiguration imageLoaderConfiguration = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(imageLoaderConfiguration);
    }

    /**
     * 初始化X5Sdk
     */
    private void initQbSdk() {
        // Uses the application context; the callback only logs whether the kernel loaded, so
        // startup carries on either way.
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean b) {
                //x5內核加载完成的回调，无论是成功与否（以b变量来确定）
                Log.e("print", "加载内核是否成功:" + b);
            }
        });
    }

    /**
     * 初始化StarrySky
     */
    private void initStarrySky() {
        // The connect listener is empty, so no startup step waits for the media connection.
        StarrySky.init(this, null, new IMediaConnection.OnConnectListener() {
            @Override
            public void onConnected() {

            }
        });
    }

    /**
     * 创建一个VideoCacheServer 这是视频本地代理服务,支持队列任务
     */
    public static HttpProxyCacheServer getProxy() {
        // Needs onCreate to have run, since mContext is read here, and the running Application
        // must be a BaseApp subclass for the cast.
        BaseApp app = (BaseApp)
                mContext.getApplicationContext();
        // First call creates the server and stores it in proxy; every later call returns that same
        // server.
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer proxy;

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * 初始化友盟SDK
     */
    public static void initUMeng(String um_key, String um_qq_Id, String um_qq_key,
                                 String um_wx_Id, String um_wx_key) {
        // Stored before any check, so AppConstant holds the arguments even when they are null or
        // empty.
        AppConstant.UMKey = um_key;
        AppConstant.UM_QQ_ID = um_qq_Id;
        AppConstant.UM_QQ_Key = um_qq_key;
        AppConstant.UM_WX_ID = um_wx_Id;
        AppConstant.UM_WX_Key = um_wx_key;

        //初始化友盟
        if (um_key != null && um_key.length() > 0) {
            // Any exception is logged and dropped, so the QQ and WeChat setup below still runs.
            try {
                UMConfigure.init(mContext, um_key, "umeng",
                        UMConfigure.DEVICE_TYPE_PHONE, "");
                UMConfigure.setLogEnabled(true);
            } catch (Exception e) {
                Log.d("BaseApp", "友盟初始化 异常 --> " + e);
            }
        }
        //初始化QQ
        if (um_qq_Id != null && um_qq_Id.length() > 0 && um_qq_key != null &&
                um_qq_key.length() > 0) {
            // Needs both id and key non-empty: initUMeng("k", "", "x", "w", "s") skips this
            // branch, leaves isInit_UM_QQ false, but still sets up WeChat.
            PlatformConfig.setQQZone(um_qq_Id, um_qq_key);
            PlatformConfig.setQQFileProvider("com.tencent.sample2.fileprovider");
            isInit_UM_QQ = true;
        } else {
            // Reset on every call, so a later call with empty QQ values clears an earlier true.
            isInit_UM_QQ = false;
        }
        //初始化微信
        if (um_wx_Id != null && um_wx_Id.length() > 0 && um_wx_key != null && um_wx_key.length() > 0) {
            PlatformConfig.setWeixin(um_wx_Id, um_wx_key);
            // The API object is created and registered with the same id passed to PlatformConfig
            // above.
            wxapi = WXAPIFactory.createWXAPI(mContext, um_wx_Id, true);
            wxapi.registerApp(um_wx_Id);
            isInit_UM_WX = true;
        } else {
            isInit_UM_WX = false;
        }
    }

    /**
     * 初始化腾讯 Bugly
     */
    public static void initTencentBugLy(String TencentBugLy_key) {
        AppConstant.TencentBugLy_AppId = TencentBugLy_key;
        // Reads mContext, so this only works once onCreate has run.
        CrashReport.initCrashReport(mContext, AppConstant.TencentBugLy_AppId, false);
    }

    /**
     * 初始化号码认证
     */
    public static void initNumberCertification(String key) {
        if (key != null && key.length() > 0) {
            numberCertificationKey = key;
            isInit_number_certification = true;
        } else {
            // A null or empty key turns the flag off but keeps the previously stored
            // numberCertificationKey.
            isInit_number_certification = false;
        }
    }

    /**
     * 初始化空闲时自动上传数据
     */
    private void initReportAtLeisureService() {
        // Queues the work with job id 1 and an empty Intent.
        ReportAtLeisureService.enqueueWork(this, ReportAtLeisureService.class, 1,
                new Intent());
    }

    /**
     * 初始化广告获取服务
     */
    private void initADCacheService() {
        //权限检查
        if (PermissionsUtils.getInstance().checkPermissions(this,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Reached only when both storage permissions are already granted at startup; nothing
            // here retries once they are granted later.
            Log.d("BaseApp", "获取广告数据 baseUrl --> " + baseUrl);
            ADCacheService.enqueueWork(this, new Intent());
        }
    }


    /**
     * 根据进程号pid 获取进程名
     */
    @Nullable
    public String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Returns null in three cases: no ActivityManager, no running processes reported, or no
        // process with the given pid.
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null || runningApps.isEmpty()) {
            return null;
        }
        // Linear scan; the first entry whose pid matches supplies the name.
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
