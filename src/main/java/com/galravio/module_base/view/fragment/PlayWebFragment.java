/*
 * Hosts a web page in a Tencent X5 WebView and exposes a JavaScript bridge named android through
 * which that page can read login state, user profile and location, ask for login or storage
 * permission, and start WeChat or Alipay payments. initView gets the URL by ARouter injection,
 * registers for EventBus, starts a one-shot location fetch if permission is already held, and then
 * configures and loads the WebView. Bridge methods run on the JavaBridge thread and answer only
 * while isOwnPage accepts the host in pageUrl, which onPageStarted keeps current. Payment outcomes
 * come back later: Alipay through mHandler and WeChat through an EventBus event, and each loads a
 * status page into the WebView.
 */
package com.galravio.module_base.view.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.galravio.module_base.Api.AppConstant;
import com.galravio.module_base.Bean.ALiPayResultBean;
import com.galravio.module_base.Bean.PayBean.WXPayStatusBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_base/PlayWebFragment")
public class PlayWebFragment extends Fragment {
    /**
     * Filled by ARouter.inject in initView from the route's extras; it is both the first page
     * loaded and one of the two hosts isOwnPage accepts.
     */
    @Autowired
    public String webUrl;
    private ProgressBar playWebFragment_progress;
    public WebView playWebFragment_web;
    /**
     * Holds the WebView's chooser callback from onShowFileChooser until the picker started with
     * request code 200 returns.
     */
    public ValueCallback<Uri[]> fileCallback;
    //定位数据
    private String LocationMsg;
    //当前页面网址(JS 接口在 JavaBridge 线程，不能在那里取 WebView 的网址)
    private volatile String pageUrl;

    /**
     * Every use checks for null, so events fired before setOnWebListener are dropped, including
     * the permission request from initView.
     */
    private OnWebListener webListener;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; startALiPay's worker thread sends the SDK result here so the WebView is
     * touched only from that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            Map<String, String> result = (Map<String, String>) msg.obj;
            ALiPayResultBean aLiPayResultBean = new ALiPayResultBean(result);
            String resultStatus = aLiPayResultBean.getResultStatus();
            // Only resultStatus 9000 loads the success page; any other value, including a missing
            // status, loads the cancel page, and unlike the WeChat path there is no separate
            // failure page.
            if (TextUtils.equals(resultStatus, "9000")) {
                Log.d("PlayWebFragment", "支付宝支付 成功");
                playWebFragment_web.loadUrl("http://h5.example/#/order/paymentstatus?status=success");
            } else {
                Log.d("PlayWebFragment", "支付宝支付 失败");
                playWebFragment_web.loadUrl("http://h5.example/#/order/paymentstatus?status=cancel");
            }
        }

    };

    /**
     * The framework re-creates fragments through this public no-argument constructor, so input
     * arrives through ARouter injection, not constructor parameters.
     */
    public PlayWebFragment() {
    }

    /**
     * Implemented by the hosting screen; its methods are pushed from WebView and bridge events,
     * never polled.
     */
    public interface OnWebListener {
        //网页加载完成
        void onPageLoad(WebView web);

        //获取标题
        void onGetTitle(String webTitle);

        /**
         * Called from the JavaBridge thread when the page calls showTitle, so an implementation
         * that touches views must switch to the main thread itself.
         */
        void onShowTitle(boolean isShow);

        /**
         * Called from initView when either location permission is missing; the fragment does not
         * request them itself, so location stays unset until the host grants them and calls
         * getLocationData.
         */
        void onGetPermissions();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_only_web, container, false);
        // initView runs before the view is returned, so the WebView starts loading during
        // onCreateView.
        initView(view);
        return view;
    }

    private void initView(View view) {

        // Injection must come first: webUrl is null until this call, and setWebView both loads it
        // and copies it into pageUrl.
        ARouter.getInstance().inject(this);

        // The guard stops a repeated onCreateView, when the view is rebuilt, from registering
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        playWebFragment_web = view.findViewById(R.id.playWebFragment_web);
        playWebFragment_progress = view.findViewById(R.id.playWebFragment_progress);


        // Both fine and coarse location must be granted; with either missing, the page's
        // getLocation call answers 401 instead of a position.
        if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocationData();
        } else {
            if (webListener != null) {
                webListener.onGetPermissions();
            }
        }

        setWebView();
    }

    private void setWebView() {
        final WebSettings webSettings = playWebFragment_web.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);						    // 允许访问文件 ，WebView使用File协议
        webSettings.setDomStorageEnabled(true);						    // 启用DOM存储
        webSettings.setJavaScriptEnabled(true);							// 启用javaScript
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);     // 允许JS自动打开窗口
        // This NORMAL value is replaced by the SINGLE_COLUMN call a few lines below, which is the
        // one in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webSettings.setSupportZoom(true);    //支持缩放
        webSettings.setBuiltInZoomControls(true);  //启用内置缩放
        webSettings.setDisplayZoomControls(false);  //不显示缩放按钮
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);//网页自适应屏幕
        webSettings.setUseWideViewPort(true);

        // BaseWebChromeClient receives the activity and WebView through VideoImpl; the overrides
        // here add title forwarding, the progress bar and the image picker.
        playWebFragment_web.setWebChromeClient(new BaseWebChromeClient(new VideoImpl(getActivity(), playWebFragment_web)) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("PlayWebFragment", "网页标题 --> " + title);
                if (webListener != null) {
                    webListener.onGetTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides and onPageLoad fires; any lower value makes the bar visible
                // again at that percentage.
                if (newProgress == 100) {
                    playWebFragment_progress.setVisibility(View.INVISIBLE);
                    if (webListener != null) {
                        webListener.onPageLoad(playWebFragment_web);
                    }
                } else {
                    //加载中
                    playWebFragment_progress.setVisibility(View.VISIBLE);
                    playWebFragment_progress.setProgress(newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the app owns the chooser; the accept types in
                // fileChooserParams are ignored and a gallery image pick is started in every case.
                onenFileChooseImpleForAndroid(filePathCallback);
                return true;
            }
        });

        playWebFragment_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Every path returns true, so the WebView never navigates by itself: http and
                // https are re-issued through loadUrl, which fires onPageStarted and updates
                // pageUrl, and any other scheme is dropped without notice.
                Log.d("PlayWebFragment", "当前加载网址 --> " + url);
                // mailto、geo、tel 链接交给系统处理，http/https 在本页加载，其余忽略
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // With no app able to handle the scheme, startActivity throws; the exception
                    // is logged and the link is still consumed.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d("PlayWebFragment", "没有可打开该链接的应用 --> " + url);
                    }
                } else if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new navigation, including those re-issued from shouldOverrideUrlLoading,
                // updates the host isOwnPage judges, so the bridge answers according to the page
                // now loading.
                pageUrl = url;
            }

            // Cancelling drops the load on any certificate error, with no prompt and no callback
            // to the listener.
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书错误时取消加载
                sslErrorHandler.cancel();
            }
        });

        playWebFragment_web.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is handled only on ACTION_DOWN and consumed only when there is history;
                // returning false otherwise lets the activity handle the key as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (playWebFragment_web.canGoBack()) {
                            playWebFragment_web.goBack();
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        // Added before the first loadUrl so the bridge exists for the first page; scripts reach it
        // as window.android.
        playWebFragment_web.addJavascriptInterface(new webAppInterface(), "android");
        // Seeded from webUrl because onPageStarted has not run yet, so bridge calls made while the
        // first page loads are judged by its host.
        pageUrl = webUrl;
        playWebFragment_web.loadUrl(webUrl);
        Log.d("PlayWebFragment", "当前加载网址 --> " + webUrl);
    }

    /**
     * Each method runs on the WebView's JavaBridge thread and starts with isOwnPage; a rejected
     * caller gets false, null or no action, depending on the return type.
     */
    private class webAppInterface {
        @JavascriptInterface
        public boolean appIsLogin() {
            if (!isOwnPage()) return false;
            //用户是否登录
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void appNeedLogin() {
            if (!isOwnPage()) return;
            //用户登录
            LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
        }

        @JavascriptInterface
        public String getAppUserInfo() {
            if (!isOwnPage()) return null;
            //用户是否登录
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                // Failures and successes share the status, desc and data envelope from getJsonMap;
                // here data is a plain message string.
                return getJsonMap("400", "失败", "用户未登录");
            }

            Map<String, Object> map = new HashMap<>();
            // Unset preferences fall back to -1 for numbers and mostly an empty string for text,
            // so the page cannot tell an unset field from an empty one.
            map.put("userUseFlag", BaseApp.userSP.getInt("userUseFlag", -1));
            map.put("userToken", BaseApp.userSP.getString("userToken", ""));
            map.put("userStatus", BaseApp.userSP.getInt("userStatus", -1));
            map.put("userNick", BaseApp.userSP.getString("userNick", ""));
            map.put("userSign", BaseApp.userSP.getString("userSign", "快去设置个性签名吧~"));
            map.put("userSource", BaseApp.userSP.getInt("userSource", -1));
            map.put("userHeadPath", BaseApp.userSP.getString("userHeadPath", ""));
            map.put("userPhone", BaseApp.userSP.getString("userPhone", ""));
            map.put("userInvitation", BaseApp.userSP.getString("userInvitation", ""));
            map.put("userName", BaseApp.userSP.getString("userName", ""));
            map.put("userSex", BaseApp.userSP.getInt("userSex", -1));
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("userCreattime", BaseApp.userSP.getString("userCreattime", ""));
            map.put("weCatOpenId", BaseApp.userSP.getString("weCatOpenId", ""));
            map.put("qqOpenId", BaseApp.userSP.getString("qqOpenId", ""));
            map.put("iconUrl", BaseApp.userSP.getString("iconUrl", ""));
            map.put("osType", BaseApp.userSP.getInt("osType", -1));
            map.put("userScore", BaseApp.userSP.getInt("userScore", -1));

            // The profile map becomes JSON first and is passed as a String, so Gson writes data as
            // a quoted JSON string that the page must parse a second time.
            return getJsonMap("200", "成功", GsonUtils.getInstance().toJson(map));
        }

        @JavascriptInterface
        public String getLocation() {
            if (!isOwnPage()) return null;
            if (checkPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                // Even with permission this is null until the location callback has set
                // LocationMsg, and after a failed fix it is the stored 400 envelope.
                return LocationMsg;
            }
            return getJsonMap("401", "失败", "未拥有位置权限");
        }

        @JavascriptInterface
        public void showTitle(boolean isShow) {
            if (!isOwnPage()) return;
            if (webListener != null) {
                // Passes the flag on unchanged; without a listener the call has no effect.
                if (isShow) {
                    webListener.onShowTitle(true);
                } else {
                    webListener.onShowTitle(false);
                }
            }
        }

        @JavascriptInterface
        public boolean checkReadFilePermission() {
            if (!isOwnPage()) return false;
            if (checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return true;
            }
            return false;
        }

        @JavascriptInterface
        public void getReadFilePermission() {
            if (!isOwnPage()) return;
            // Only starts the system prompt; the answer is not returned to the page, which must
            // call checkReadFilePermission again to learn it.
            getPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        @JavascriptInterface
        public void openWChatPay(String params) {
            if (!isOwnPage()) return;
            // The page's JSON is passed unchanged; parsing and any failure stay inside
            // startWChatPay, which reports nothing back to JavaScript.
            startWChatPay(params);
        }

        @JavascriptInterface
        public void openALiPay(String params) {
            if (!isOwnPage()) return;
            // Returns at once; payment runs on a new thread and its outcome shows up later as a
            // page load from mHandler.
            startALiPay(params);
        }

        @JavascriptInterface
        public void refreshAppUserInfo() {
            if (!isOwnPage()) return;
            UserStatusUtils.getInstance().refreshUserData();
        }
    }

    //JS 接口只答复本应用服务器(BaseApp.baseUrl)或打开时网址所在主机的页面，不答复页面里链接打开的别的网站
    private boolean isOwnPage() {
        // String.valueOf turns a null URL into the text null, which parses with no host, so a null
        // pageUrl gives false. Hosts compare case-insensitively and ignore scheme, port and path:
        // a page on webUrl's host under any path passes, a link to any other host fails.
        String host = Uri.parse(String.valueOf(pageUrl)).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(String.valueOf(webUrl)).getHost())
                || host.equalsIgnoreCase(Uri.parse(BaseApp.baseUrl).getHost()));
    }

    /**
     * status and desc are strings, while data is serialized by Gson as whatever object is passed,
     * so a String becomes a quoted JSON string.
     */
    private String getJsonMap(String code, String msg, Object data) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", code);
        map.put("desc", msg);
        map.put("data", data);
        return GsonUtils.getInstance().toJson(map);
    }

    public void getLocationData() {
        //初始化client
        AMapLocationClient locationClient = new AMapLocationClient(((AppCompatActivity) getActivity()).getApplicationContext());
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // A null location is ignored and LocationMsg keeps its earlier value.
                if (null != location) {
                    //errCode等于0代表定位成功，其他的为定位失败
                    if (location.getErrorCode() == 0) {
                        Log.i("获取定位信息", "纬度 ----------------" + location.getLatitude());
                        Log.i("获取定位信息", "经度-----------------" + location.getLongitude());
                        // Longitude comes before latitude: a fix at latitude 30.5 and longitude
                        // 120.2 is stored with data "120.2,30.5".
                        LocationMsg = getJsonMap("200", "成功", location.getLongitude() + "," + location.getLatitude());
                    } else {
                        //定位失败
                        Log.e("AmapError", "获取定位信息 异常 ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo());
                        LocationMsg = getJsonMap("400", "失败", "获取定位信息失败");
                    }
                }
            }
        });
        //设置定位参数
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度模式
        locationOption.setNeedAddress(true);
        // One fix only, so LocationMsg keeps that first answer unless getLocationData runs again.
        locationOption.setOnceLocation(true);
        // Mock locations are refused.
        locationOption.setMockEnable(false);

        // 设置选项
        locationClient.setLocationOption(locationOption);
        // 启动
        locationClient.startLocation();
    }

    /**
     * True only when every listed permission is granted; the loop does not stop at a denial, and
     * an empty argument list returns true.
     */
    public boolean checkPermissions(String... permissions) {
        boolean checkRet = true;
        for (int i = 0; i < permissions.length; i++) {
            //检查是否有权限
            if (ActivityCompat.checkSelfPermission(getActivity(), permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                checkRet = false;
            }
        }
        return checkRet;
    }

    /**
     * 可以一次申请多个权限
     */
    private void getPermissions(String... Permissions) {
        // Only permissions not yet granted are collected, so asking for ones already held sends no
        // request.
        List<String> mPermissionList = new ArrayList<>();
        for (int i = 0; i < Permissions.length; i++) {
            //检查是否有权限
            if (ActivityCompat.checkSelfPermission(getActivity(), Permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //收集未授予的权限
                mPermissionList.add(Permissions[i]);
            }
        }
        String[] mRequestPermissions = new String[mPermissionList.size()];
        for (int i = 0; i < mPermissionList.size(); i++) {
            mRequestPermissions[i] = mPermissionList.get(i);
        }

        // Below API 23 permissions are granted at install and nothing is requested; from 23 on the
        // dialog appears only when something is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mRequestPermissions.length > 0)
                //onRequestPermissionsResult 回调中 requestCode 为 123
                ActivityCompat.requestPermissions(getActivity(), mRequestPermissions, 123);
        }
    }

    //wechat pay
    private void startWChatPay(String params) {
        Log.d("PlayWebFragment", "微信支付 参数 --> " + params);
        try {
            // Every field is cast to String, so any value that is not a String makes the cast
            // throw, and a missing key leaves that field null; a throw ends in the catch with only
            // a log line.
            Map<String, Object> map = GsonUtils.getInstance().fromJson(params);

            //初始化、注册
            IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), AppConstant.UM_WX_ID);
            api.registerApp(AppConstant.UM_WX_ID);
            //构建支付请求
            PayReq request = new PayReq();
            request.appId = (String) map.get("appId");
            request.partnerId = (String) map.get("partnerId");
            request.prepayId = (String) map.get("prepayId");
            request.packageValue = (String) map.get("packageValue");
            request.nonceStr = (String) map.get("nonceStr");
            request.timeStamp = (String) map.get("timeStamp");
            request.sign = (String) map.get("sign");
            // The outcome does not return here; changeSubscriptionStatus loads the status page
            // when a WXPayStatusBean is posted on EventBus.
            api.sendReq(request);  //调起微信支付页面
        } catch (Exception e) {
            Log.d("PlayWebFragment", "微信支付 获取订单状态异常 --> " + e);
        }
    }

    //ALiPay pay
    private void startALiPay(String params) {
        Log.d("PlayWebFragment", "支付宝支付 参数 --> " + params);
        // Parsed before the try, which covers only building and starting the thread; exceptions
        // thrown inside run happen on the worker thread and are not caught by it.
        final Map<String, Object> map = GsonUtils.getInstance().fromJson(params);
        try {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the user finishes, which is why it runs on its own
                    // thread; the order string is read from the orderinfo key of the page's JSON.
                    PayTask alipay = new PayTask(getActivity());
                    Map<String, String> result = alipay.payV2((String) map.get("orderinfo"), true);

                    Message msg = new Message();
                    // Set to 200, but mHandler does not read what.
                    msg.what = 200;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            //在子线程中发起支付
            Thread thread = new Thread(payRunnable);
            thread.start();
        } catch (Exception e) {
            Log.d("PlayWebFragment", "支付宝支付 获取订单状态异常 --> " + e);
        }
    }

    private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
        //从相册选择图片
        fileCallback = filePathCallback;
        Intent select = new Intent(Intent.ACTION_PICK, null);
        select.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picked image comes back through this fragment's onActivityResult with request code
        // 200.
        startActivityForResult(select, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshWeb(LoginEB loginEB) {
        // Only status 1 reloads, so the page reads login state through the bridge again; other
        // values are ignored.
        if (loginEB.getLoginStatus() == 1) {
            playWebFragment_web.reload();
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSubscriptionStatus(WXPayStatusBean wxPayStatusBean) {
        // 0 loads the success page, -1 the failure page and -2 the cancel page; any other code
        // leaves the WebView unchanged.
        switch (wxPayStatusBean.getStatusCode()) {
            case 0:
                playWebFragment_web.loadUrl("http://h5.example/#/order/paymentstatus?status=success");
                break;
            case -1:
                playWebFragment_web.loadUrl("http://h5.example/#/order/paymentstatus?status=fail");
                break;
            case -2:
                playWebFragment_web.loadUrl("http://h5.example/#/order/paymentstatus?status=cancel");
                break;
            default:
                break;
        }
    }

    /**
     * Meant for the host to call; with no history it does nothing, so the host must decide itself
     * when to close the screen.
     */
    public void onBackPressed() {
        if (playWebFragment_web.canGoBack()) {
            playWebFragment_web.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from delivering payment or login events to a WebView
        // that is being destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        playWebFragment_web.destroy();
        playWebFragment_web.clearCache(true);
    }

    /**
     * Must be called before the view is created for onGetPermissions from initView to reach the
     * host.
     */
    public void setOnWebListener(OnWebListener webListener) {
        this.webListener = webListener;
    }
}
