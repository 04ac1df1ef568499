/*
 * Drives MainActivity under Robolectric against the test server and checks what a user sees. It
 * covers the agreement dialog on first start, home tabs and sections, bottom-tab switching and
 * colours, retrying a failed load, the update offer, refreshing or dropping a stored user, the
 * back key and the mine tab. Each test starts activities through start, which records their
 * controllers in started so that tearDown can destroy them, bring the server back online and reset
 * shared state. The public static helpers find, click and read views by their shown text and run
 * the main looper so posted work completes.
 */
package com.eltetia.yunlicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The start: MainActivity against the stand-in server, as a user sees it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Controllers started by the current test; tearDown destroys each one, so a test that destroys
     * one itself removes it first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // Puts the server back online in case a test left it offline, before the shared reset.
        TestSupport.server().setOffline(false);
        TestSupport.reset();
    }

    @Test
    public void firstStartAsksForTheAgreementOnlyUntilAgreed() {
        start(false);
        // start(false) writes no isFirstOpen, so the agreement dialog is expected on this first
        // start.
        View dialog = showingDialogWith("服务协议和隐私政策");
        assertTrue(String.join("", texts(dialog)).contains("《隐私政策》"));
        click(dialog, "同意");
        // Agreeing stores isFirstOpen as true, the same flag that start(true) writes.
        assertTrue(BaseApp.AppSp.getBoolean("isFirstOpen", false));
        assertNull(showingDialogWith("服务协议和隐私政策"));

        // Removed from started before being destroyed so tearDown does not destroy it a second
        // time; the second start must not show the dialog again.
        started.remove(0).pause().stop().destroy();
        start(false);
        assertNull(showingDialogWith("服务协议和隐私政策"));
    }

    @Test
    public void homeShowsTheRootColumnsTabsAndTheFirstTabsSections() {
        MainActivity main = start(true);
        View page = main.findViewById(R.id.main_fragment_layout);
        // awaitTexts lets the network replies arrive before the tab names and first-tab sections
        // are checked together.
        awaitTexts(page, "推荐", "要闻", "小视频", "专题", "市政府召开常务会议 部署近期重点工作", "快捷入口", "问政");
    }

    @Test
    public void eachBottomTabShowsItsPageAndItsSelectedStyle() {
        MainActivity main = start(true);
        View page = main.findViewById(R.id.main_fragment_layout);
        // The selected tab's label must take the theme colour and the others 0xFF000000, which is
        // opaque black in ARGB.
        int theme = main.getResources().getColor(AppResource.AppColor.app_theme_color);

        click(main.findViewById(R.id.main_bottomTab), "视频");
        awaitTexts(page, "短视频", "分类", "节目单");
        assertEquals(theme, text(main, R.id.main_video_txt).getCurrentTextColor());
        assertEquals(0xFF000000, text(main, R.id.main_home_txt).getCurrentTextColor());

        click(main.findViewById(R.id.main_bottomTab), "服务");
        awaitTexts(page, "便民服务");

        click(main.findViewById(R.id.main_bottomTab), "我的");
        awaitTexts(page, "未登录");
        assertEquals(0xFF000000, text(main, R.id.main_service_txt).getCurrentTextColor());

        click(main.findViewById(R.id.main_bottomTab), "大家说");
        awaitTexts(page, "城东公园的荷花开了,周末可以去看看。");
        assertEquals(theme, text(main, R.id.main_fact_txt).getCurrentTextColor());
        // collect skips invisible views, so this shows the mine page is no longer visible after
        // switching.
        assertFalse(texts(page).contains("未登录"));

        click(main.findViewById(R.id.main_bottomTab), "首页");
        awaitTexts(page, "要闻");
        assertFalse(texts(page).contains("城东公园的荷花开了,周末可以去看看。"));
        assertEquals(theme, text(main, R.id.main_home_txt).getCurrentTextColor());
        assertEquals(0xFF000000, text(main, R.id.main_fact_txt).getCurrentTextColor());
    }

    @Test
    public void aServicePageThatFailedToLoadIsAskedForAgain() {
        MainActivity main = start(true);
        click(main.findViewById(R.id.main_bottomTab), "服务");
        awaitTexts(main.findViewById(R.id.main_fragment_layout), "便民服务");
        // The id comes from the service module's R class, not this app's.
        SmartRefreshLayout refresh = main.findViewById(com.galravio.module_service.R.id.fragment_service_SmartRefreshLayout);
        // With the server offline the load-more fails; after the server is back online, the next
        // load-more must still ask for page 2.
        TestSupport.server().setOffline(true);
        refresh.autoLoadMore();
        TestSupport.await(() -> !refresh.isLoading());
        TestSupport.server().setOffline(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        refresh.autoLoadMore();
        TestSupport.await(() -> !refresh.isLoading());
        // reduce((a, b) -> b) keeps the last logged listByPage request, which is the retry, and
        // get fails the test if none was logged.
        String asked = TestSupport.server().log().stream().filter(l -> l.contains("/column/listByPage")).reduce((a, b) -> b).get();
        assertTrue(asked, asked.contains("\"pageIndex\":2"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndAPackageNotSignedLikeThisAppIsRefused() {
        Application app = ApplicationProvider.getApplicationContext();
        // Storage permissions are granted up front so the download can start once the update
        // button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        start(true);
        TestSupport.await(() -> showingDialogWith("发现新版本! V1.1.0") != null);
        View dialog = showingDialogWith("发现新版本! V1.1.0");
        assertTrue(texts(dialog).contains("2. 优化视频播放体验"));

        click(dialog, "立即更新");
        // The downloaded package is refused, as this toast shows; the server log proves it was
        // fetched and the file check proves it was not kept.
        TestSupport.await(() -> "更新包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(String.join("\n", TestSupport.server().log()).contains("GET /files/app/update-1.1.0.apk"));
        assertFalse(new File(FilePath.AppFile, "upLoad.apk").exists());
    }

    @Test
    public void aStoredUserIsRefreshedFromTheServer() {
        // The id is stored before start so the startup refresh finds a logged-in user.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        start(true);
        TestSupport.await(() -> "张三".equals(BaseApp.userSP.getString("userNick", "")));
        assertEquals("13800000001", BaseApp.userSP.getString("userPhone", ""));
    }

    @Test
    public void aRefreshAnswered401LogsOut() {
        // For this id the refresh is expected to end in logout, with id and nick cleared and the
        // expiry toast shown.
        BaseApp.userSP.edit().putString("userId", "99999").putString("userNick", "旧用户").commit();
        start(true);
        TestSupport.await(() -> BaseApp.userSP.getString("userId", "").isEmpty());
        assertEquals("", BaseApp.userSP.getString("userNick", ""));
        assertEquals("登录已失效,请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnceOnlyWarns() {
        MainActivity main = start(true);
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theMineTabLoggedOutOffersLogin() {
        MainActivity main = start(true);
        View page = main.findViewById(R.id.main_fragment_layout);
        click(main.findViewById(R.id.main_bottomTab), "我的");
        awaitTexts(page, "未登录", "登录内容更丰富");
        click(page, "未登录");
        // Checks the intent Robolectric recorded rather than a launched screen; the login activity
        // is named by its class string.
        assertEquals("com.galravio.module_login.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h1000dp")
    public void theMineTabLoggedInShowsTheUserAndTheMenu() {
        MainActivity main = loggedInMainOnMineTab(started);
        View page = main.findViewById(R.id.main_fragment_layout);
        awaitTexts(page, "热爱家乡的每一天");
        // The row name doubles as the assertion message, so a failure names the missing row.
        for (MineBottomBean row : AppResource.getMineBottomList()) {
            assertTrue(row.getName(), texts(page).contains(row.getName()));
        }
    }

    // ---- helpers

    private MainActivity start(boolean agreed) {
        return start(started, agreed);
    }

    /** Starts MainActivity (agreement already accepted or not) and lets the main looper run. */
    public static MainActivity start(List<ActivityController<?>> started, boolean agreed) {
        if (agreed) {
            // Written before buildActivity so MainActivity reads it during creation; false writes
            // nothing and leaves the stored value as it is.
            BaseApp.spUtils.getAppSPED().putBoolean("isFirstOpen", true).commit();
        }
        // setup() takes the activity through create, start, resume and visible; idle then runs
        // what those steps posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** MainActivity with user 10001 refreshed from the server, on the mine tab. */
    public static MainActivity loggedInMainOnMineTab(List<ActivityController<?>> started) {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        MainActivity main = start(started, true);
        // Waits for the nick refresh before opening the tab, so the tab is built with the
        // refreshed user.
        TestSupport.await(() -> "张三".equals(BaseApp.userSP.getString("userNick", "")));
        click(main.findViewById(R.id.main_bottomTab), "我的");
        awaitTexts(main.findViewById(R.id.main_fragment_layout), "张三");
        return main;
    }

    private static TextView text(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** The content of the showing dialog that shows this text, or null. */
    public static View showingDialogWith(String text) {
        // Idles first so that a dialog posted by earlier work is showing before the search.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs shown earlier, hence the isShowing check; the
            // first match wins.
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        return null;
    }

    /** Runs the main looper until root shows all these texts. */
    public static void awaitTexts(View root, String... expected) {
        try {
            TestSupport.await(() -> texts(root).containsAll(Arrays.asList(expected)));
        } catch (AssertionError e) {
            // Replaces the failure with the expected and the actually shown texts, so a timeout
            // reads clearly.
            throw new AssertionError("waited for " + Arrays.asList(expected) + ", shown: " + texts(root));
        }
    }

    /** The texts shown under root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so texts only lists what could be on screen.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels never enter the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Clicks the view showing this text, or its nearest clickable parent, and lets the main looper run. */
    public static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view shows " + text + " in " + texts(root), view);
        // Walks up to the first clickable ancestor; if none is found it clicks the topmost view it
        // reached.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matches the whole text exactly, and returns the first match in depth-first order.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
