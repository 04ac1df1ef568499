/*
 * Robolectric tests of the pages reached from the mine tab, on a screen 360 dp wide and 1000 dp
 * high. Most tests start from MainActivityTest.loggedInMainOnMineTab, click a menu row by its
 * text, and build the page from the Intent that main started (open), or from the next Intent after
 * a click inside a page (startNext). Each controller goes into started so tearDown can destroy it.
 * Server data is read and changed through TestSupport.server().store(). Tests that add or change
 * store entries undo the change in finally, because the store outlives a single test. tearDown
 * also clears third-party keys and unregisters ExitEvents when a test registered it.
 */
package com.galravio.module_mine;

import static com.eltetia.yunlicheng.MainActivityTest.awaitTexts;
import static com.eltetia.yunlicheng.MainActivityTest.click;
import static com.eltetia.yunlicheng.MainActivityTest.loggedInMainOnMineTab;
import static com.eltetia.yunlicheng.MainActivityTest.showingDialogWith;
import static com.eltetia.yunlicheng.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.eltetia.yunlicheng.MainActivity;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_login.LoginTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.socialize.PlatformConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** The mine pages that the mine tab opens: user page with logout, font size, invitation, settings, about us, my facts, binding, counts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MinePagesTest {
    /**
     * Passed to loggedInMainOnMineTab as well, so the pages it builds are destroyed in tearDown
     * too.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /** Catches the exit that the about page posts (MainActivity would end the process on it). */
    public static class ExitEvents {
        final List<Integer> indexes = new ArrayList<>();

        @Subscribe
        public void on(ChangeModuleEB eb) {
            // Records the module index of each ChangeModuleEB. The about test expects exactly one
            // event, with -1.
            indexes.add(eb.getModulsIndex());
        }
    }

    /**
     * Only the about test registers this subscriber, which is why tearDown checks isRegistered
     * before unregistering.
     */
    private final ExitEvents exits = new ExitEvents();

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(exits)) {
            EventBus.getDefault().unregister(exits);
        }
        // Empty keys undo the third-party keys some tests set, so later tests start without them.
        BaseApp.initUMeng("", "", "", "", "");
        PlatformConfig.setWeixin("", "");
        PlatformConfig.setQQZone("", "");
        TestSupport.reset();
    }

    @Test
    public void theUserPageShowsTheUserAndLogsOut() {
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        UserMsgActivity user = open(UserMsgActivity.class, main, minePage, "个人资料");
        View page = user.findViewById(android.R.id.content);
        // The user page shows the nick, phone and invitation code of the logged-in user 10001.
        assertTrue(texts(page).containsAll(List.of("张三", "13800000001", "INVA01")));

        click(page, "退出登录");
        click(showingDialogWith("确定要退出登录吗?"), "退出");
        // Logging out takes effect at once: the userId is cleared, the page finishes, and the mine
        // tab shows the not-logged-in text, all without waiting.
        assertEquals("", BaseApp.userSP.getString("userId", ""));
        assertTrue(user.isFinishing());
        assertTrue(texts(minePage).contains("未登录"));
    }

    @Test
    public void theFontSizePageStoresTheArticleFontSize() {
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        FontSizeSettingActivity font = open(FontSizeSettingActivity.class, main, minePage, "字体大小");
        click(font.findViewById(android.R.id.content), "大");
        // The big size is stored as 120 under newsFontSize. The default passed for the read is
        // 100.
        assertEquals(120, BaseApp.AppSp.getInt("newsFontSize", 100));
        assertTrue(font.findViewById(R.id.font_size_big).isSelected());
    }

    @Test
    public void anInvitationCodeLinksTheInviterAndShowsInTheInvitersRecords() {
        // Two new users with clock-based phone numbers. The invitee is logged in to enter the
        // inviter's code.
        Map<String, Object> inviter = TestSupport.server().store().newUser("139" + String.format("%08d", System.nanoTime() % 100000000L));
        Map<String, Object> invitee = TestSupport.server().store().newUser("138" + String.format("%08d", System.nanoTime() % 100000000L));
        BaseApp.userSP.edit().putString("userId", (String) invitee.get("userId")).commit();
        // The invitation page is built with no Intent and reads the current userId from the prefs.
        MyInvitationMsgActivity msg = startInvitations();
        View page = msg.findViewById(android.R.id.content);
        ViewPager pager = msg.findViewById(R.id.my_invitation_viewPager);
        click(page, "输入邀请码");
        EditText edit = msg.findViewById(R.id.input_invitation_code_edit);

        edit.setText("NOSUCH");
        click(page, "提交");
        TestSupport.await(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code leaves the pager on item 1, the input page; a valid code moves it back
        // to item 0.
        assertEquals(1, pager.getCurrentItem());

        edit.setText((String) inviter.get("userInvitation"));
        click(page, "提交");
        TestSupport.await(() -> "填写成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager.getCurrentItem());

        // Switching the prefs to the inviter and opening a new page shows the invitee's nick in
        // the inviter's records.
        BaseApp.userSP.edit().putString("userId", (String) inviter.get("userId")).commit();
        MyInvitationMsgActivity records = startInvitations();
        View recordsPage = records.findViewById(android.R.id.content);
        click(recordsPage, "邀请记录");
        TestSupport.await(() -> texts(recordsPage).contains((String) invitee.get("userNick")));
    }

    @Test
    public void settingsSwitchPushOffAndOnAndClearTheCache() throws Exception {
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        // 2048 zero bytes in the cache directory make sure the shown cache size is not "0B" before
        // clearing.
        File cached = new File(main.getCacheDir(), "cached.bin");
        Files.write(cached.toPath(), new byte[2048]);
        MineSettingActivity settings = open(MineSettingActivity.class, main, minePage, "设置");
        TextView push = settings.findViewById(R.id.mineSetting_PushSettings_status);
        TextView cache = settings.findViewById(R.id.mine_setting_get_cache_text);
        assertEquals("已开启", push.getText().toString());
        assertNotEquals("0B", cache.getText().toString());

        settings.findViewById(R.id.mineSetting_PushSettings).performClick();
        click(showingDialogWith("确认要关闭推送服务吗?服务关闭后将接收不到推送信息!"), "关闭");
        assertEquals("未开启", push.getText().toString());
        // Turning push off is checked both in the label and in JPushInterface.isPushStopped.
        assertTrue(JPushInterface.isPushStopped(main));

        // 再次打开设置页：推送仍是关闭的，再开启
        MineSettingActivity again = open(MineSettingActivity.class, main, minePage, "设置");
        TextView pushAgain = again.findViewById(R.id.mineSetting_PushSettings_status);
        assertEquals("未开启", pushAgain.getText().toString());
        again.findViewById(R.id.mineSetting_PushSettings).performClick();
        click(showingDialogWith("开启服务后可以接收到推送的新闻信息,精彩新闻不容错过!"), "开启");
        assertEquals("已开启", pushAgain.getText().toString());
        assertFalse(JPushInterface.isPushStopped(main));

        again.findViewById(R.id.mineSetting_ClearCache).performClick();
        click(showingDialogWith("确定清除应用缓存吗?"), "确定");
        assertEquals("0B", ((TextView) again.findViewById(R.id.mine_setting_get_cache_text)).getText().toString());
        // Clearing the cache sets the label to "0B" and deletes the file written at the start.
        assertFalse(cached.exists());
    }

    @Test
    public void aboutUsShowsTheVersionOffersTheUpdateAndSwitchesTheServer() {
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        // Storage permissions are granted before the about page opens; the update dialog for
        // V1.1.0 then appears from the server's version data.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AboutUsActivity about = open(AboutUsActivity.class, main, minePage, "关于我们");
        assertTrue(texts(about.findViewById(android.R.id.content)).contains("V " + AppUtils.getAppVersionName()));
        TestSupport.await(() -> showingDialogWith("发现新版本! V1.1.0") != null);

        // 切换后台后程序会退出(MainActivity 收到 ChangeModuleEB(-1) 结束进程)，这里只接住这个事件
        EventBus.getDefault().unregister(main);
        EventBus.getDefault().register(exits);
        // Moves the clock forward ten seconds before the logo taps. Two taps leave no menu, and
        // the third shows the server menu.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        View logo = about.findViewById(R.id.change_Background);
        logo.performClick();
        logo.performClick();
        assertNull(showingDialogWith("当前地址 --> 阿里云"));
        logo.performClick();
        View menu = showingDialogWith("当前地址 --> 阿里云");
        assertTrue(texts(menu).containsAll(List.of("西华", "许昌", "阿里云", "开发机17")));

        // Picking a region writes the new baseUrl and RouterBaseUrl to AppSp, posts
        // ChangeModuleEB(-1), logs the user out and finishes the page.
        click(menu, "许昌");
        assertEquals("http://region-b.example", BaseApp.AppSp.getString("baseUrl", ""));
        assertEquals("zsnewsmedia:/", BaseApp.AppSp.getString("RouterBaseUrl", ""));
        assertEquals(List.of(-1), exits.indexes);
        assertEquals("", BaseApp.userSP.getString("userId", ""));
        assertTrue(about.isFinishing());
    }

    @Test
    public void myInvitationCodeShowsTheCodeWithItsQrAndCopiesAndSharesIt() {
        BaseApp.initUMeng("test-um-key", "", "", "test-wx-id", "test-wx-key");
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        // A nick with a space, an ampersand and a hash checks that the invitation link encodes it,
        // so getQueryParameter decodes it back unchanged.
        BaseApp.userSP.edit().putString("userNick", "张 三&#1").commit();
        MyInvitationMsgActivity msg = open(MyInvitationMsgActivity.class, main, minePage, "我的邀请码");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyInvitationCode");
        // Takes the last log line under the MyInvitationCode tag; the part after the arrow marker
        // is parsed as the link.
        Uri link = Uri.parse(logs.get(logs.size() - 1).msg.split("---------->")[1]);
        assertEquals("张 三&#1", link.getQueryParameter("userName"));
        assertEquals("INVA01", link.getQueryParameter("invCode"));
        View page = msg.findViewById(android.R.id.content);
        assertTrue(texts(page).contains("INVA01"));
        ImageView qr = msg.findViewById(R.id.my_invitation_code_qr_code);
        // The QR bitmap is built at the pixel size of dp_72.
        assertEquals(DimenUtils.getInstance().getPX(R.dimen.dp_72), ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        click(page, "复制邀请码");
        ClipboardManager clipboard = (ClipboardManager) msg.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVA01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());

        // Only WeChat keys were set. The WeChat share ends in a success toast, while the QQ button
        // answers with the under-development toast.
        msg.findViewById(R.id.my_invitation_code_share_WChat).performClick();
        TestSupport.await(() -> "WEIXIN 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        msg.findViewById(R.id.my_invitation_code_share_QQ).performClick();
        assertEquals("该功能正在马不停蹄的开发中~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myFactsListTheUsersPostsInPagesAndOpenOne() {
        Store store = TestSupport.server().store();
        List<String> added = new ArrayList<>();
        // Adds eleven facts for user 10001 with increasing times. Their ids are kept so finally
        // removes exactly these from the shared store.
        for (int i = 0; i < 11; i++) {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("personalnewsId", store.newId("F"));
            f.put("userId", "10001");
            f.put("info", "我的旧爆料 " + i);
            f.put("type", "0");
            f.put("time", 1600000000L + i);
            f.put("pathList", new ArrayList<String>());
            f.put("pathLowList", new ArrayList<String>());
            f.put("_likers", new HashSet<String>());
            store.facts.put((String) f.get("personalnewsId"), f);
            added.add((String) f.get("personalnewsId"));
        }
        try {
            MainActivity main = loggedInMainOnMineTab(started);
            View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
            MyFactDataActivity facts = open(MyFactDataActivity.class, main, minePage, "我的爆料");
            RecyclerView rec = facts.findViewById(R.id.mine_fact_rec);
            TestSupport.await(() -> rec.getAdapter().getItemCount() == 10);
            // Also waits for a fact text that is not among the added ones, so the list mixes
            // server facts with these.
            awaitTexts(rec, "城东公园的荷花开了,周末可以去看看。");

            SmartRefreshLayout refresh = facts.findViewById(R.id.mine_fact_SmartRefreshLayout);
            // The server is made offline so the page 2 load fails. idleFor lets the failed load
            // settle before the server comes back.
            TestSupport.server().setOffline(true); // 第 2 页断网失败，再上拉还是第 2 页
            try {
                assertTrue(refresh.autoLoadMore());
                TestSupport.await(() -> !refresh.isLoading());
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            } finally {
                TestSupport.server().setOffline(false);
            }
            assertTrue(refresh.autoLoadMore());
            // The retry reaches 13 rows, ten plus three, so the failed page 2 was asked for again
            // rather than page 3 being skipped to.
            TestSupport.await(() -> rec.getAdapter().getItemCount() == 13 && !refresh.isLoading());

            // 下拉刷新，回复到来之前滑动列表
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(refresh.autoRefresh());
            // Scrolls the list while the refresh reply is still pending. After the reply, the list
            // must hold the first ten rows again.
            rec.scrollBy(0, 5000);
            TestSupport.await(() -> rec.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());

            // Clicking the first row starts FactMsgActivity with that row's bean, whose id is
            // F1001.
            rec.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals("com.galravio.module_fact.FactMsgActivity", intent.getComponent().getClassName());
            assertEquals("F1001", ((FactListBean.DataBean.ListBean) intent.getSerializableExtra("dataBean")).getPersonalnewsId());
        } finally {
            store.facts.keySet().removeAll(added);
        }
    }

    @Test
    public void bindingSettingsBindQqAndTheBoundPhonePageShowsThePhone() {
        // Only QQ keys are set, so the binding page offers QQ.
        BaseApp.initUMeng("test-um-key", "test-qq-id", "test-qq-key", "", "");
        try {
            MainActivity main = loggedInMainOnMineTab(started);
            View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
            UserMsgActivity user = open(UserMsgActivity.class, main, minePage, "个人资料");
            click(user.findViewById(android.R.id.content), "账号绑定");
            BindingSettingActivity binding = startNext(BindingSettingActivity.class, main);
            ImageView qq = binding.findViewById(R.id.binding_setting_QQ_button);
            // QQ starts with the binding_setting_wbd image and WeChat with binding_setting_ybd.
            // After binding, QQ shows ybd too.
            assertEquals(R.mipmap.binding_setting_wbd, shadowOf(qq.getDrawable()).getCreatedFromResId());
            assertEquals(R.mipmap.binding_setting_ybd, shadowOf(((ImageView) binding.findViewById(R.id.binding_setting_WeChat_button)).getDrawable()).getCreatedFromResId());

            qq.performClick();
            TestSupport.await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.mipmap.binding_setting_ybd, shadowOf(qq.getDrawable()).getCreatedFromResId());
            String openId = BaseApp.userSP.getString("qqOpenId", "");
            assertFalse(openId.isEmpty());
            // The new open id is kept both in the prefs and in the server's user record. finally
            // clears it so the next run starts unbound.
            assertEquals(openId, TestSupport.server().store().user("10001").get("qqOpenId"));

            click(binding.findViewById(android.R.id.content), "手机号");
            BindingPhoneActivity phone = startNext(BindingPhoneActivity.class, main);
            assertEquals("13800000001", ((TextView) phone.findViewById(R.id.binding_phone_number_text)).getText().toString());
        } finally {
            TestSupport.server().store().user("10001").put("qqOpenId", "");
        }
    }

    @Test
    public void theMineTabCountsComeFromTheServer() {
        Store store = TestSupport.server().store();
        MainActivity main = loggedInMainOnMineTab(started);
        View tabs = main.findViewById(com.eltetia.yunlicheng.R.id.main_bottomTab);
        TextView follow = main.findViewById(R.id.mine_Subscription_num);
        TextView collection = main.findViewById(R.id.mine_Collection_num);
        TextView like = main.findViewById(R.id.mine_ClickLike_num);
        // The expected counts come from user 10001's relation buckets in the store and are
        // computed before the wait.
        String follows = String.valueOf(Store.bucket(store.follows, "10001").size());
        String loves = String.valueOf(Store.bucket(store.loves, "10001").size());
        int collections = Store.bucket(store.collections, "10001").size();
        TestSupport.await(() -> follows.equals(follow.getText().toString()) && loves.equals(like.getText().toString())
                && String.valueOf(collections).equals(collection.getText().toString()));

        // 在别的页面收藏了一条：回到"我的"时重新统计
        Store.bucket(store.collections, "10001").put("3001", Store.now());
        try {
            click(tabs, "首页");
            click(tabs, "我的");
            TestSupport.await(() -> String.valueOf(collections + 1).equals(collection.getText().toString()));
        } finally {
            Store.bucket(store.collections, "10001").remove("3001");
        }
    }

    @Test
    public void theSubscriptionCollectionAndLikeRowsListTheUsersItemsAndOpenThem() {
        Store store = TestSupport.server().store();
        MainActivity main = loggedInMainOnMineTab(started);
        View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
        String[] rows = {"订阅", "收藏", "点赞"};
        // Rows and relations are listed in the same order: subscription with follows, collection
        // with collections, like with loves.
        List<Map<String, LinkedHashMap<String, Long>>> relations = List.of(store.follows, store.collections, store.loves);
        OnlyListActivity list = null;
        for (int i = 0; i < 3; i++) {
            list = open(OnlyListActivity.class, main, minePage, rows[i]);
            assertEquals(rows[i], ((TextView) list.findViewById(R.id.mine_onlyList_title)).getText().toString());
            List<String> ids = new ArrayList<>(Store.bucket(relations.get(i), "10001").keySet());
            // The last key of the bucket is taken as the newest; the LinkedHashMap keeps insertion
            // order.
            String newest = ids.get(ids.size() - 1);
            // The subscription row is checked against the subscription name, the other two rows
            // against the script title.
            String name = i == 0 ? (String) store.subscriptions.get(newest).get("subscriptionNumberName") : (String) store.scripts.get(newest).get("title");
            RecyclerView rec = list.findViewById(R.id.mine_onlyList_rec);
            TestSupport.await(() -> rec.getAdapter().getItemCount() == ids.size());
            TestSupport.await(() -> String.join("|", texts(rec)).contains(name));
            // Only the collection list is clicked. Its first row must carry the newest id as
            // resourceId.
            if (i == 1) {
                rec.findViewHolderForAdapterPosition(0).itemView.performClick();
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertEquals(newest, intent.getStringExtra("resourceId"));
            }
        }
    }

    @Test
    public void changingTheBoundPhoneShowsTheNewPhone() {
        Map<String, Object> me = TestSupport.server().store().user("10001");
        String phone = "136" + String.format("%08d", System.nanoTime() % 100000000L);
        try {
            MainActivity main = loggedInMainOnMineTab(started);
            View minePage = main.findViewById(com.eltetia.yunlicheng.R.id.main_fragment_layout);
            UserMsgActivity user = open(UserMsgActivity.class, main, minePage, "个人资料");
            click(user.findViewById(android.R.id.content), "账号绑定");
            BindingSettingActivity binding = startNext(BindingSettingActivity.class, main);
            click(binding.findViewById(android.R.id.content), "手机号");
            BindingPhoneActivity phonePage = startNext(BindingPhoneActivity.class, main);
            // Keeps the phone page's controller, the last one added by startNext, so the page can
            // be resumed after the change.
            ActivityController<?> phoneController = started.get(started.size() - 1);
            click(phonePage.findViewById(android.R.id.content), "更换手机号");
            ChangeBindingPhoneActivity change = startNext(ChangeBindingPhoneActivity.class, main);
            ((EditText) change.findViewById(R.id.changeBindingPhone_phone_input)).setText(phone);
            int mark = TestSupport.server().log().size();
            change.findViewById(R.id.changeBindingPhone_getCode).performClick();
            ((EditText) change.findViewById(R.id.changeBindingPhone_code_input)).setText(LoginTest.answerImageCode(phone, mark));
            change.findViewById(R.id.changeBindingPhone_commit).performClick();
            TestSupport.await(change::isFinishing);
            assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
            assertEquals(phone, me.get("userPhone"));

            // A pause and resume make the phone page show the new number from the server.
            phoneController.pause().resume();
            assertEquals(phone, ((TextView) phonePage.findViewById(R.id.binding_phone_number_text)).getText().toString());
        } finally {
            // Restores the phone of user 10001 so that other tests still find 13800000001.
            me.put("userPhone", "13800000001");
        }
    }

    /**
     * Builds the invitation page with no Intent and records its controller for tearDown.
     */
    private MyInvitationMsgActivity startInvitations() {
        ActivityController<MyInvitationMsgActivity> c = Robolectric.buildActivity(MyInvitationMsgActivity.class).setup();
        started.add(c);
        return c.get();
    }

    /** Clicks a mine menu row and starts the page it asked for. */
    private <T extends android.app.Activity> T open(Class<T> page, MainActivity main, View minePage, String row) {
        click(minePage, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the page that the last click asked for (by its ARouter route). */
    private <T extends android.app.Activity> T startNext(Class<T> page, MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        started.add(c);
        return c.get();
    }
}
