package com.galravio.module_base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.R;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.fragment.PlayWebFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** 网页页面: 按路由打开、返回先走网页历史、JS 接口、支付回调 */
@RunWith(RobolectricTestRunner.class)
public class OnlyWebActivityTest {
    /**
     * The URL that open loaded, kept for comparison with the WebView's last loaded URL.
     */
    private String page;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** 密码登录(服务端用户 10001)，保存用户信息，和登录页面一样 */
    static void login() {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", "13800000001");
        map.put("password", "abc12345");
        // The listener runs on another thread, so a one-element array carries the reply back, and
        // await polls it until it is set.
        String[] reply = new String[1];
        OkhttpUtils.getInstener().doPostJson(Api.Login_PassWord, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                reply[0] = s;
            }

            @Override
            public void OnFailed(Exception e) {
                // A failure also fills the array, so await ends instead of running into its
                // timeout.
                reply[0] = "" + e;
            }
        });
        TestSupport.await(() -> reply[0] != null);
        // The reply's data object is handed to UserStatusUtils.loginIn, the same step that stores
        // a user after login.
        UserStatusUtils.getInstance().loginIn(GsonUtils.getInstance().json2Bean(reply[0], UserBean.class).getData());
    }

    private OnlyWebActivity open() {
        page = TestSupport.server().baseUrl() + "/web/index.html";
        // navigation() is given no context, so the start is recorded on the Application and the
        // Intent is read from its shadow.
        ARouter.getInstance().build("/module_base/WebActivity").withString("webUrl", page).navigation();
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(OnlyWebActivity.class, intent).setup().get();
    }

    private static PlayWebFragment fragment(OnlyWebActivity activity) {
        // The fragment sits in the onlyWebActivity_webLayout container; the cast fails if a
        // different fragment is there.
        return (PlayWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.onlyWebActivity_webLayout);
    }

    private static ShadowWebView shadow(WebView web) {
        // The cast assumes the smtt WebView's inner view is an android.webkit.WebView, the type
        // that ShadowWebView shadows.
        return shadowOf((android.webkit.WebView) web.getView());
    }

    /** 调用页面注册的 JS 对象 "android" 的方法 */
    private static Object js(WebView web, String name, Object... args) throws Exception {
        // Takes the first public method with a matching name, so overloads are not told apart and
        // the arguments must fit that method; setAccessible allows calls into a non-public bridge
        // class.
        Object bridge = shadow(web).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void webPageLoadsWalksBackAndAnswersTheBridgeFromTheUser() throws Exception {
        login();
        OnlyWebActivity activity = open();
        WebView web = fragment(activity).playWebFragment_web;
        assertEquals(page, shadow(web).getLastLoadedUrl());
        // Calls the chrome client directly to stand for the page reporting its title.
        web.getWebChromeClient().onReceivedTitle(web, "专题首页");
        assertEquals("专题首页", ((TextView) activity.findViewById(R.id.onlyWebActivity_title_txt)).getText().toString());

        assertEquals(true, js(web, "appIsLogin"));
        // The reply is nested JSON: status at the top level, and data as a further JSON string
        // holding the user fields.
        Map<String, Object> info = GsonUtils.getInstance().fromJson((String) js(web, "getAppUserInfo"));
        assertEquals("200", info.get("status"));
        Map<String, Object> user = GsonUtils.getInstance().fromJson((String) info.get("data"));
        assertEquals("10001", user.get("userId"));
        assertEquals("13800000001", user.get("userPhone"));
        js(web, "showTitle", false);
        assertEquals(View.GONE, activity.findViewById(R.id.onlyWebActivity_title_layout).getVisibility());
        js(web, "showTitle", true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onlyWebActivity_title_layout).getVisibility());
        // 链接打开的别的网站拿不到用户信息；回到本应用服务器的页面后照常答复
        web.getWebViewClient().onPageStarted(web, "https://other.example/x.html", null);
        assertNull(js(web, "getAppUserInfo"));
        assertEquals(false, js(web, "appIsLogin"));
        // Starting a page under the server's base URL again restores the login answer.
        web.getWebViewClient().onPageStarted(web, TestSupport.server().baseUrl() + "/web/service.html", null);
        assertEquals(true, js(web, "appIsLogin"));

        // 页面内链接在本页打开(网页不会真正加载，历史由测试记下)，返回先回到上一页，再返回才关闭页面
        String next = TestSupport.server().baseUrl() + "/web/service.html";
        // Shadow history is pushed by hand; shouldOverrideUrlLoading returning true means the
        // client loaded next in this same WebView itself.
        shadow(web).pushEntryToHistory(page);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadow(web).getLastLoadedUrl());
        shadow(web).pushEntryToHistory(next);
        activity.onBackPressed();
        // The first back press goes back one step in the web history and leaves the activity open.
        assertEquals(1, shadow(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // Once the history is back to its first entry, the next back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeRefusesUserInfoAndLocationWithoutLoginOrPermission() throws Exception {
        WebView web = fragment(open()).playWebFragment_web;
        assertEquals(false, js(web, "appIsLogin"));
        assertEquals("400", GsonUtils.getInstance().fromJson((String) js(web, "getAppUserInfo")).get("status"));
        assertEquals("401", GsonUtils.getInstance().fromJson((String) js(web, "getLocation")).get("status"));
    }

    @Test
    public void cancelledFileChooserAndTelLinkWithoutAnAppLeaveThePageWorking() {
        OnlyWebActivity activity = open();
        WebView web = fragment(activity).playWebFragment_web;
        // 选图时取消: 网页的选择框收到空结果
        Uri[][] picked = {new Uri[0]};
        web.getWebChromeClient().onShowFileChooser(web, uris -> picked[0] = uris, null);
        // Delivers a cancelled result with no data to the Intent that the chooser started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
        // 手机上没有能打开电话链接的应用
        shadowOf((Application) ApplicationProvider.getApplicationContext()).checkActivities(true);
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
    }

    @Test
    public void paymentsAnswerUnpaidAndThePageShowsTheCancelPath() throws Exception {
        WebView web = fragment(open()).playWebFragment_web;
        // 微信未安装: 调起支付无结果，页面不变
        js(web, "openWChatPay", "{\"appId\":\"wx0\",\"partnerId\":\"1\",\"prepayId\":\"2\",\"packageValue\":\"Sign=WXPay\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}");
        // With no WeChat app, the pay call leaves the loaded URL as the original page.
        assertEquals(page, shadow(web).getLastLoadedUrl());
        // 支付宝未支付(系统繁忙)，页面转到取消页
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        js(web, "openALiPay", "{\"orderinfo\":\"x\"}");
        // The Alipay result arrives asynchronously, so the test waits until the WebView has loaded
        // a URL ending in status=cancel.
        TestSupport.await(() -> shadow(web).getLastLoadedUrl().endsWith("status=cancel"));
        assertEquals("http://h5.example/#/order/paymentstatus?status=cancel", shadow(web).getLastLoadedUrl());
    }
}
