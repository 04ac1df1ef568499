/*
 * Robolectric tests of the login module against the server run by TestSupport. Each test makes a
 * bare AppCompatActivity as the caller, lets LoginUtils.toLogin start LoginActivity from it, and
 * follows started Intents into the set-password, forgot-password and bind-phone pages. SMS flows
 * pass through an image-code dialog. answerImageCode reads both the image code and the sent SMS
 * code from the server log after a mark taken just before the request, so codes from earlier
 * requests are skipped. A LoginEvents subscriber records LoginEB statuses, letting tests check for
 * one success event or none. tearDown destroys the started pages, clears the third-party keys,
 * returns user 10002 to having no password, and resets.
 */
package com.galravio.module_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.AppUtils;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.LoginUtils;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 登录：从 LoginUtils.toLogin 打开登录页面，对着服务器的替身走密码、验证码、首次设密码、忘记密码、三方登录绑定手机号和协议链接 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * EventBus finds subscriber methods by reflection and requires them to be public, so the class
     * and its handler method are public.
     */
    public static class LoginEvents {
        final List<Integer> statuses = new ArrayList<>();

        @Subscribe
        public void on(LoginEB eb) {
            // Statuses are recorded in the order they were posted. Tests compare the whole list,
            // so an extra event fails the check.
            statuses.add(eb.getLoginStatus());
        }
    }

    /**
     * Created anew with each test instance, so statuses starts empty in every test.
     */
    private final LoginEvents events = new LoginEvents();
    /**
     * Every controller built through start, in build order, so tearDown can destroy them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() {
        // EventBus.getDefault is process-wide. Registering here and unregistering in tearDown
        // keeps one test's subscriber from collecting the next test's events.
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(events);
        // Empty keys undo any third-party keys a test set. Without this, the next test would not
        // see the other-login layout hidden, as plain login expects.
        BaseApp.initUMeng("", "", "", "", "");
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setQQZone("", "");
        // 用户 10002 回到没有密码的状态
        Map<String, Object> u = TestSupport.server().store().user("10002");
        u.put("_password", "");
        u.put("userStatus", 0);
        TestSupport.reset();
    }

    @Test
    public void passwordLoginStoresTheUserPostsTheEventAndCloses() {
        LoginActivity login = openLogin(caller());
        login.findViewById(R.id.loginActivity_changeLoginType).performClick();
        assertEquals("密码登录", text(login, R.id.loginActivity_loginType_Msg));
        EditText phone = login.findViewById(R.id.loginActivity_loginType_Password_userName);
        EditText pwd = login.findViewById(R.id.loginActivity_loginType_Password_Pwd);
        View commit = login.findViewById(R.id.loginActivity_loginType_Password_Login);
        phone.setText("13800000001");

        // "123" fails the page's own format check, so the toast shows without a server call and
        // needs no wait.
        pwd.setText("123");
        commit.performClick();
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());

        // "abc99999" passes the format check but is wrong on the server, so the test awaits the
        // reply toast and the page stays open.
        pwd.setText("abc99999");
        commit.performClick();
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        pwd.setText("abc12345");
        commit.performClick();
        TestSupport.await(login::isFinishing);
        assertEquals("10001", BaseApp.userSP.getString("userId", ""));
        assertEquals("张三", BaseApp.userSP.getString("userNick", ""));
        // List.of(1) matches the whole list, which proves the two failed attempts posted no
        // LoginEB event.
        assertEquals(List.of(1), events.statuses);
    }

    @Test
    public void codeLoginAsksForTheImageCodeThenTheSmsCode() {
        LoginActivity login = openLogin(caller());
        EditText phone = login.findViewById(R.id.loginActivity_loginType_ByPhone_userName);
        View getCode = login.findViewById(R.id.loginActivity_loginType_ByPhone_getCode);
        // With no phone entered, the toast appears and no image-code dialog opens.
        getCode.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000001");
        // The log size taken just before the request is the mark: answerImageCode reads only lines
        // added after it.
        int mark = TestSupport.server().log().size();
        getCode.performClick();
        String sms = answerImageCode("13800000001", mark);
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginActivity_loginType_ByPhone_PhoneCode_Layout).getVisibility());
        assertEquals("13800000001", text(login, R.id.loginActivity_loginType_ByPhone_Phone));

        EditText code = login.findViewById(R.id.loginActivity_loginType_ByPhone_InputCode);
        View commit = login.findViewById(R.id.loginActivity_loginType_ByPhone_CommitCode);
        code.setText("12345");
        // performClick returns false when no OnClickListener ran. With five digits, the commit
        // button has no listener attached.
        assertFalse(commit.performClick()); // 不足6位 按钮不能点

        // Picks a code sure to differ from the real one: if the SMS code is 000000 it types
        // 111111, otherwise 000000.
        code.setText(sms.equals("000000") ? "111111" : "000000");
        commit.performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        code.setText(sms);
        commit.performClick();
        TestSupport.await(login::isFinishing);
        assertEquals("10001", BaseApp.userSP.getString("userId", ""));
        assertEquals(List.of(1), events.statuses);
    }

    @Test
    public void aUserWithoutPasswordSetsOneAfterCodeLogin() {
        LoginActivity login = openLogin(caller());
        ((EditText) login.findViewById(R.id.loginActivity_loginType_ByPhone_userName)).setText("13800000002");
        int mark = TestSupport.server().log().size();
        login.findViewById(R.id.loginActivity_loginType_ByPhone_getCode).performClick();
        String sms = answerImageCode("13800000002", mark);
        ((EditText) login.findViewById(R.id.loginActivity_loginType_ByPhone_InputCode)).setText(sms);
        login.findViewById(R.id.loginActivity_loginType_ByPhone_CommitCode).performClick();
        TestSupport.await(login::isFinishing);
        assertEquals("10002", BaseApp.userSP.getString("userId", ""));

        // After the code login finishes, the password-init page was started from the application,
        // which is why startNext reads the Intent from there.
        Login_InitPwd_Activity init = startNext(Login_InitPwd_Activity.class);
        EditText pwd = init.findViewById(R.id.loginInitPwd_pwd_input);
        EditText confirm = init.findViewById(R.id.loginInitPwd_confirmPwd_input);
        // A digits-only password fails the format check locally; "abc123" passes, and the server
        // then stores it as-is in _password.
        pwd.setText("123456");
        confirm.setText("123456");
        init.findViewById(R.id.loginInitPwd_commit).performClick();
        assertEquals("密码格式错误", ShadowToast.getTextOfLatestToast());

        pwd.setText("abc123");
        confirm.setText("abc123");
        init.findViewById(R.id.loginInitPwd_commit).performClick();
        TestSupport.await(init::isFinishing);
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", TestSupport.server().store().user("10002").get("_password"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndThenLogsIn() {
        LoginActivity login = openLogin(caller());
        // Switching to password mode comes first, so that the forgot-password link is the one
        // clicked.
        login.findViewById(R.id.loginActivity_changeLoginType).performClick();
        login.findViewById(R.id.loginActivity_forgetPwd).performClick();
        Login_Forget_Pwd_Activity forget = startNext(Login_Forget_Pwd_Activity.class);
        assertEquals("忘记密码", text(forget, R.id.loginForgetPwd_title));
        ((EditText) forget.findViewById(R.id.loginForgetPwd_phone_input)).setText("13800000002");
        int mark = TestSupport.server().log().size();
        forget.findViewById(R.id.loginForgetPwd_getCode).performClick();
        String sms = answerImageCode("13800000002", mark);
        EditText code = forget.findViewById(R.id.loginForgetPwd_code_input);
        ((EditText) forget.findViewById(R.id.loginForgetPwd_pwd_input)).setText("new12345");
        ((EditText) forget.findViewById(R.id.loginForgetPwd_confirmPwd_input)).setText("new12345");

        code.setText(sms.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.loginForgetPwd_commit).performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        code.setText(sms);
        forget.findViewById(R.id.loginForgetPwd_commit).performClick();
        TestSupport.await(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.loginActivity_loginType_Password_userName)).setText("13800000002");
        ((EditText) login.findViewById(R.id.loginActivity_loginType_Password_Pwd)).setText("new12345");
        login.findViewById(R.id.loginActivity_loginType_Password_Login).performClick();
        TestSupport.await(login::isFinishing);
        assertEquals("10002", BaseApp.userSP.getString("userId", ""));
    }

    @Test
    public void thirdPartyLoginBindsAPhoneOnceThenSignsInByOpenId() {
        LoginActivity plain = openLogin(caller());
        // With no third-party keys, the whole other-login area is hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.loginActivity_otherLogin_layout).getVisibility());

        // Only the WeChat id and key are given, so the WeChat button shows and the QQ one stays
        // hidden.
        BaseApp.initUMeng("test-um-key", "", "", "test-wx-id", "test-wx-key");
        LoginActivity login = openLogin(caller());
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginActivity_forWChat_Layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.loginActivity_forQQ_Layout).getVisibility());

        // 没绑定过的微信：服务器要求绑定手机号，去绑定页面
        login.findViewById(R.id.loginActivity_forWChat).performClick();
        // The server reply on an unbound open id leads the app to start the bind page from the
        // application. The test waits for that Intent before building it.
        TestSupport.await(() -> shadowOf((Application) ApplicationProvider.getApplicationContext()).peekNextStartedActivity() != null);
        Login_BindPhoneActivity bind = startNext(Login_BindPhoneActivity.class);
        // Makes a fresh number from the clock, so it does not match an existing user. For example,
        // nanoTime 123456789012 mod 100000000 is 56789012, giving "13756789012".
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        ((EditText) bind.findViewById(R.id.loginBindPhone_phone_input)).setText(phone);
        int mark = TestSupport.server().log().size();
        bind.findViewById(R.id.loginBindPhone_getCode).performClick();
        ((EditText) bind.findViewById(R.id.loginBindPhone_code_input)).setText(answerImageCode(phone, mark));
        bind.findViewById(R.id.loginBindPhone_commit).performClick();
        TestSupport.await(bind::isFinishing);
        // Finishing the bind page also finishes the login page under it.
        assertTrue(login.isFinishing());
        Map<String, Object> user = TestSupport.server().store().userByPhone(phone);
        try {
            assertEquals(user.get("userId"), BaseApp.userSP.getString("userId", ""));
            assertFalse(String.valueOf(user.get("weCatOpenId")).isEmpty());
            assertEquals(List.of(1), events.statuses);

            // 绑定后同一个微信直接登录
            BaseApp.userSP.edit().clear().commit();
            LoginActivity again = openLogin(caller());
            again.findViewById(R.id.loginActivity_forWChat).performClick();
            TestSupport.await(again::isFinishing);
            assertEquals(user.get("userId"), BaseApp.userSP.getString("userId", ""));
        } finally {
            // Clearing weCatOpenId in finally lets the next run start with an unbound open id
            // again.
            user.put("weCatOpenId", "");
        }
    }

    @Test
    public void theLoginFragmentsShowTheServersRefusal() {
        AppCompatActivity host = caller();
        LoginPassWordFragment byPassword = new LoginPassWordFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, byPassword).commitNow();
        View page = byPassword.getView();
        ((EditText) page.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) page.findViewById(R.id.login_pwd)).setText("abc99999");
        page.findViewById(R.id.login_login).performClick();
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        LoginShortcutFragment byCode = new LoginShortcutFragment();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, byCode).commitNow();
        View codePage = byCode.getView();
        ((EditText) codePage.findViewById(R.id.login_phone)).setText("13800000001");
        int mark = TestSupport.server().log().size();
        codePage.findViewById(R.id.login_getCode).performClick();
        String sms = answerImageCode("13800000001", mark);
        ((EditText) codePage.findViewById(R.id.login_shortcut_codeMsg)).setText(sms.equals("000000") ? "111111" : "000000");
        codePage.findViewById(R.id.login_commitCode).performClick();
        TestSupport.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // An empty list shows that neither failed fragment login posted a LoginEB event.
        assertEquals(List.of(), events.statuses);
    }

    @Test
    public void theAgreementLinkOpensTheWebPage() {
        LoginActivity login = openLogin(caller());
        login.findViewById(R.id.loginActivity_userProtocol).performClick();
        // The web page Intent is started from the login page itself, so it is read from that
        // activity's shadow.
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals("com.galravio.module_base.view.activity.OnlyWebActivity", web.getComponent().getClassName());
        // The privacy link carries the app name as the AppName query value.
        assertEquals("https://app-web.example/privacy.html?AppName=" + AppUtils.getAppName(), web.getStringExtra("webUrl"));
    }

    // ------------------------------------------------------------------ helpers

    /** 需要登录的页面 */
    private AppCompatActivity caller() {
        // A bare page with no Intent that stands in as the screen needing login.
        return start(AppCompatActivity.class, null);
    }

    /** 从调用页面 LoginUtils.toLogin，跟着打开的 Intent 进入登录页面 */
    private LoginActivity openLogin(AppCompatActivity caller) {
        LoginUtils.getInstance().toLogin(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Fails here if toLogin started anything other than LoginActivity.
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return start(LoginActivity.class, intent);
    }

    /**
     * Builds and sets up the page, and records its controller for tearDown.
     */
    private <T extends Activity> T start(Class<T> page, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        started.add(c);
        return c.get();
    }

    /** 跟着应用里最后打开的 Intent(ARouter 不带 Context 时由应用打开)启动页面 */
    private <T extends Activity> T startNext(Class<T> page) {
        // getNextStartedActivity returns null when nothing was started, and then getComponent
        // throws a NullPointerException.
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return start(page, intent);
    }

    /** 图片验证码弹窗：显示服务器给的图片，输入服务器日志里的图片验证码，返回日志里发出的短信验证码 */
    public static String answerImageCode(String phone, int mark) {
        // Waits until the latest dialog is the image-code one, recognised by its input view.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kz_verCodeInput) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A non-null drawable shows the image sent by the server was loaded into the dialog.
        assertNotNull(((ImageView) dialog.findViewById(R.id.kz_verCode_img)).getDrawable());
        String imageCode = logged("[image code] 图片验证码 ", mark);
        // kz_verCodeInput may be a container, so editTextIn finds the first EditText under it.
        editTextIn(dialog.findViewById(R.id.kz_verCodeInput)).setText(imageCode);
        String sms = "[SMS] 手机号 " + phone + " 验证码 ";
        // Waits both for the SMS line to appear in the log and for the dialog to close, so the
        // caller can type the code into the page right away.
        TestSupport.await(() -> logged(sms, mark) != null && !dialog.isShowing());
        return logged(sms, mark);
    }

    /** 服务器日志 mark 之后最后一行带 prefix 的内容 */
    private static String logged(String prefix, int mark) {
        List<String> log = TestSupport.server().log();
        // Lines before mark belong to earlier requests and are not searched.
        for (int i = log.size() - 1; i >= mark; i--) {
            int at = log.get(i).indexOf(prefix);
            if (at >= 0) {
                return log.get(i).substring(at + prefix.length()).trim();
            }
        }
        return null;
    }

    /**
     * Depth-first and pre-order: the view itself if it is an EditText, otherwise the first match
     * among its children in order. Returns null when none is found.
     */
    private static EditText editTextIn(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
