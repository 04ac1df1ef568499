/*
 * Robolectric tests for the subscription screens: the home opened as a subscribeHome link, the
 * account info page, and the "more" page with a recommend tab plus one tab per category. The class
 * setup adds twelve news scripts for account S2003 to the shared store and removes them after the
 * class. openHome and startNext record every ActivityController in started, and tearDown pauses,
 * stops and destroys them before TestSupport.reset. Follow state is checked both on screen,
 * through icon resource ids, and in the store's follows map, with text matching done by helpers
 * from MainActivityTest. Every test runs on a 360×1000 dp screen.
 */
package com.galravio.module_pae_number;

import static com.eltetia.yunlicheng.MainActivityTest.awaitTexts;
import static com.eltetia.yunlicheng.MainActivityTest.click;
import static com.eltetia.yunlicheng.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltetia.yunlicheng.TestSupport;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_pae_number.view.activity.SubscriptionNumActivity;
import com.galravio.module_pae_number.view.activity.SubscriptionNumInfoActivity;
import com.galravio.module_pae_number.view.activity.SubscriptionNumMoreActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store;

/** 订阅号: 首页(subscribeHome 链接打开)、订阅&取消订阅、订阅号详情、更多(分类) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SubscriptionNumTest {
    /**
     * Account whose news list is filled by startServer.
     */
    private static final String EXTRA_ACCOUNT = "S2003";
    /**
     * Ids added in startServer, kept so removeScripts deletes exactly those entries from the
     * shared store.
     */
    private static final List<String> extraScripts = new ArrayList<>();
    /**
     * Controllers of the activities each test started, in start order; tearDown destroys them.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** 文旅之窗 (S2003) gets 12 news items, so its page and the recommend tab have more than one page. */
    @BeforeClass
    public static void startServer() {
        Store store = TestSupport.server().store();
        for (int i = 1; i <= 12; i++) {
            // Article 1006 serves as the template; each copy is a new map, so the original stays
            // unchanged.
            Map<String, Object> s = new LinkedHashMap<>(store.scripts.get("1006"));
            String id = "SUBT" + i;
            s.put("releaseSourceId", id);
            s.put("title", "文旅之窗专栏 第" + i + "期");
            s.put("word", "文旅之窗专栏");
            s.put("subscriptionNumberId", EXTRA_ACCOUNT);
            // Times count down from 1600000000, so SUBT1 is the newest and "第1期" heads the
            // account's list.
            s.put("releaseCreateTime", 1600000000L - i);
            store.scripts.put(id, s);
            extraScripts.add(id);
        }
    }

    @AfterClass
    public static void removeScripts() {
        for (String id : extraScripts) {
            TestSupport.server().store().scripts.remove(id);
        }
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Each started activity is taken down in lifecycle order before shared state is reset.
            c.pause().stop().destroy();
        }
        TestSupport.reset();
    }

    @Test
    public void theHomeShowsTheRecommendedAccountsAndTheTwoNewsTabs() {
        // newUser creates and logs in a fresh user with no follows.
        String userId = newUser();
        // The follow of S2001 is written into the store directly with the current time, giving the
        // "动态" tab news to show.
        Store.bucket(TestSupport.server().store().follows, userId).put("S2001", Store.now());
        SubscriptionNumActivity home = openHome();
        View page = home.findViewById(android.R.id.content);
        awaitTexts(page, "订阅号", "订阅号推荐", "更多", "推荐", "动态");
        awaitTexts(home.findViewById(R.id.subscription_Recommend_rec), "平安本地", "本地教育", "本地日报");

        ViewPager pager = home.findViewById(R.id.subscription_ViewPager);
        View recommend = page(pager, 0);
        awaitTexts(recommend, "夜间巡逻全覆盖 平安社区建设再提速", "中小学暑期托管服务报名开始");
        SmartRefreshLayout refresh = recommend.findViewById(com.galravio.module_base.R.id.fragment_onlyList_SmartRefreshLayout);
        RecyclerView list = recommend.findViewById(com.galravio.module_base.R.id.fragment_onlyList_root_Rec);
        // The first page holds 10 items and one load-more makes 20.
        assertEquals(10, list.getAdapter().getItemCount());
        loadMore(refresh);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 20);

        // Tapping the "动态" tab switches the pager to position 1.
        click(home.findViewById(R.id.subscription_tabLayout), "动态");
        assertEquals(1, pager.getCurrentItem());
        View followed = page(pager, 1);
        awaitTexts(followed, "本地日报：城市更新的十个瞬间", "图集：本地日报摄影展");
        // The followed tab shows only news from followed accounts, so a recommended item from
        // another account must be absent.
        assertFalse(texts(followed).contains("夜间巡逻全覆盖 平安社区建设再提速"));
    }

    @Test
    public void followAndUnfollowFromTheHomeAndTheAccountPage() {
        String userId = newUser();
        SubscriptionNumActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.subscription_Recommend_rec);
        awaitTexts(strip, "本地教育");
        ImageView icon = followIcon(strip, "本地教育");
        // A fresh user follows nothing, so the icon starts as not subscribed.
        assertEquals(AppResource.AppMipmap.no_subscription, imageOf(icon));

        icon.performClick();
        TestSupport.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // The icon is looked up again by name after the toggle, then the store is checked for the
        // same change.
        assertEquals(AppResource.AppMipmap.is_subscription, imageOf(followIcon(strip, "本地教育")));
        assertTrue(following(userId, "S1002"));

        followIcon(strip, "本地教育").performClick();
        TestSupport.await(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppResource.AppMipmap.no_subscription, imageOf(followIcon(strip, "本地教育")));
        assertFalse(following(userId, "S1002"));

        // 订阅号详情页订阅，首页同步
        click(strip, "本地教育");
        SubscriptionNumInfoActivity info = startNext(SubscriptionNumInfoActivity.class);
        awaitTexts(info.findViewById(android.R.id.content), "本地教育");
        ImageView status = info.findViewById(R.id.subNum_Info_SubStatus);
        TextView fans = info.findViewById(R.id.subNum_Info_Fans_num);
        // The fans count appearing shows the info page has loaded before its follow button is
        // tapped.
        TestSupport.await(() -> fans.getText().length() > 0);
        status.performClick();
        TestSupport.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> imageOf(status) == AppResource.AppMipmap.is_subscription);
        assertTrue(following(userId, "S1002"));
        // A follow made on the info page must also show on the home strip.
        TestSupport.await(() -> imageOf(followIcon(strip, "本地教育")) == AppResource.AppMipmap.is_subscription);

        status.performClick();
        TestSupport.await(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.await(() -> imageOf(status) == AppResource.AppMipmap.no_subscription);
        assertFalse(following(userId, "S1002"));
    }

    @Test
    public void theAccountPageShowsTheAccountAndItsNewsInPages() {
        // Opens the info page through its ARouter path with the account id, as an in-app link
        // would.
        ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity").withString("subscriptionNumberId", EXTRA_ACCOUNT).navigation();
        SubscriptionNumInfoActivity info = startNext(SubscriptionNumInfoActivity.class);
        View page = info.findViewById(android.R.id.content);
        // The expected fans count is read from the store row for the account, with an empty user
        // id.
        Object fans = TestSupport.server().store().accountRow(TestSupport.server().store().subscriptions.get(EXTRA_ACCOUNT), "").get("fansCount");
        // "12" is the post count from the twelve scripts added in startServer.
        awaitTexts(page, "文旅之窗", "文化旅游资讯。", fans + "", "12", "粉丝", "发稿");
        assertEquals(R.mipmap.authentication_guanfang, imageOf(info.findViewById(R.id.subNum_Info_Head_Type)));
        assertEquals(AppResource.AppMipmap.no_subscription, imageOf(info.findViewById(R.id.subNum_Info_SubStatus)));
        assertTrue(((SimpleDraweeView) info.findViewById(R.id.subNum_Info_Head)).hasController());

        RecyclerView list = info.findViewById(R.id.subNum_Info_Rec);
        awaitTexts(list, "文旅之窗专栏 第1期");
        assertEquals(10, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = info.findViewById(R.id.subNum_Info_SmartRefreshLayout);
        loadMore(refresh);
        // Page size 10: the second load adds the remaining 2, giving 12.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 12);
        // 最后一页之后 再加载 列表不变
        loadMore(refresh);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theMorePageShowsTheRecommendTabAndOneTabPerCategory() {
        String userId = newUser();
        SubscriptionNumActivity home = openHome();
        click(home.findViewById(android.R.id.content), "更多");
        SubscriptionNumMoreActivity more = startNext(SubscriptionNumMoreActivity.class);
        View tabs = more.findViewById(R.id.subscription_num_more_style_tabLayout);
        awaitTexts(tabs, "推荐", "公安", "教育", "报刊", "广电");
        // Five tabs: the recommend tab plus four categories.
        assertEquals(5, ((ViewGroup) tabs).getChildCount());

        // 推荐 页: 公众号首页 不显示标题栏和推荐订阅号
        ViewPager pager = more.findViewById(R.id.subscription_num_more_style_vp);
        View recommend = page(pager, 0);
        // The recommend tab reuses the home layout but hides its title bar and recommended strip.
        assertEquals(View.GONE, recommend.findViewById(R.id.subscription_num_tj).getVisibility());
        assertEquals(View.GONE, recommend.findViewById(R.id.subscription_title_layout).getVisibility());
        awaitTexts(recommend, "推荐", "动态", "夜间巡逻全覆盖 平安社区建设再提速");

        click(tabs, "广电");
        View grid = page(pager, 4);
        awaitTexts(grid, "城市广播", "文旅之窗");
        assertFalse(texts(grid).contains("平安本地"));
        // 城市广播 is followed from the category grid; the store check uses its account id S2002.
        followIcon(grid.findViewById(com.galravio.module_base.R.id.fragment_onlyList_root_Rec), "城市广播").performClick();
        TestSupport.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(following(userId, "S2002"));

        click(grid, "城市广播");
        // startNext asserts that the tapped item opened the info page.
        startNext(SubscriptionNumInfoActivity.class);
    }

    @Test
    public void loggedOutTheFollowedTabIsEmptyAndFollowingAsksForALogin() {
        SubscriptionNumActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.subscription_Recommend_rec);
        awaitTexts(strip, "平安本地");
        ViewPager pager = home.findViewById(R.id.subscription_ViewPager);
        click(home.findViewById(R.id.subscription_tabLayout), "动态");
        View followed = page(pager, 1);
        ImageView noValue = followed.findViewById(com.galravio.module_base.R.id.fragment_onlyList_noValue);
        // Logged out, the followed tab shows its empty-state image.
        TestSupport.await(() -> noValue.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) followed.findViewById(com.galravio.module_base.R.id.fragment_onlyList_root_Rec)).getAdapter().getItemCount());

        // The follower count is taken before the tap so any server change would show below.
        int followers = TestSupport.server().store().countOf(TestSupport.server().store().follows, "S1001");
        followIcon(strip, "平安本地").performClick();
        // Logged out, a follow tap starts the login screen instead of calling the server.
        Intent login = shadowOf(home).getNextStartedActivity();
        assertNotNull(login);
        assertEquals("com.galravio.module_login.LoginActivity", login.getComponent().getClassName());
        // No toast and an unchanged count show no follow request was made.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(followers, TestSupport.server().store().countOf(TestSupport.server().store().follows, "S1001"));
    }

    @Test
    public void aRecreatedHomeKeepsOnePage() {
        openHome();
        // The first controller is the home started by openHome.
        ActivityController<?> c = started.get(0);
        c.recreate();
        SubscriptionNumActivity home = (SubscriptionNumActivity) c.get();
        // After recreation the container must hold one child, not the old page plus a new one.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.subscription_FrameLayout)).getChildCount());
        awaitTexts(page(home.findViewById(R.id.subscription_ViewPager), 0), "夜间巡逻全覆盖 平安社区建设再提速");
    }

    /** 登录后推荐订阅号重新请求，等回复时旧的条目不再显示 */
    @Test
    public void aLoginClearsTheStripUntilTheNewListArrives() {
        SubscriptionNumActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.subscription_Recommend_rec);
        awaitTexts(strip, "平安本地");
        UserBean.DataBean user = new UserBean.DataBean();
        user.setUserId(newUser());
        // Holding the store's monitor keeps the test in the gap between login and the strip's
        // reply; inside it the old entries must already be gone.
        synchronized (TestSupport.server().store()) {
            UserStatusUtils.getInstance().loginIn(user);
            // Runs 100 ms of main-thread work so the login's effect on the strip is applied.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertFalse(texts(strip).contains("平安本地"));
        }
        // Once the monitor is released the new list arrives and the strip fills again.
        awaitTexts(strip, "平安本地");
    }

    /** 订阅和"更多"的分类还没回复时就离开了这两页 */
    @Test
    public void answersArrivingAfterThePagesAreGoneAreIgnored() {
        String userId = newUser();
        SubscriptionNumActivity home = openHome();
        RecyclerView strip = home.findViewById(R.id.subscription_Recommend_rec);
        awaitTexts(strip, "本地教育");
        awaitTexts(page(home.findViewById(R.id.subscription_ViewPager), 0), "夜间巡逻全覆盖 平安社区建设再提速");
        // The follow tap and opening "more" both send requests that the test keeps from being
        // answered until every page is destroyed.
        synchronized (TestSupport.server().store()) {
            followIcon(strip, "本地教育").performClick();
            click(home.findViewById(android.R.id.content), "更多");
            startNext(SubscriptionNumMoreActivity.class);
            for (ActivityController<?> c : started) {
                c.pause().stop().destroy();
            }
            // Cleared so tearDown does not destroy the same controllers again.
            started.clear();
        }
        // Gives the late answers a second to arrive after the pages are gone; the test passes if
        // they are ignored without error.
        TestSupport.waitMillis(1000);
        // The follow still reaches the store even though its page was gone before the answer.
        assertTrue(following(userId, "S1002"));
    }

    // ------------------------------------------------------------------ helpers

    private static String newUser() {
        // The phone number is "137" plus eight digits from nanoTime modulo 100000000, e.g. a
        // remainder of 56789012 gives 13756789012, so each call registers a new number.
        Map<String, Object> user = TestSupport.server().store().newUser("137" + String.format("%08d", System.nanoTime() % 100000000L));
        String userId = (String) user.get("userId");
        // Writing the userId into userSP is what logs the app in as this user.
        BaseApp.userSP.edit().putString("userId", userId).commit();
        return userId;
    }

    private static boolean following(String userId, String accountId) {
        return TestSupport.server().store().has(TestSupport.server().store().follows, userId, accountId);
    }

    /** Opens the subscription home the way a subscribeHome link does. */
    private SubscriptionNumActivity openHome() {
        // Type 4 with the router URL plus "/subscribeHome" is a link that PageUtils routes to the
        // subscription home.
        ColumnChildBean.ScriptsBean link = new ColumnChildBean.ScriptsBean();
        link.setReleaseSourceType(4);
        link.setLinkUrl(BaseApp.RouterBaseUrl + "/subscribeHome");
        PageUtils.getInstance().selectPage(RuntimeEnvironment.getApplication(), link, PageUtils.getInstance().PageType_Activity);
        return startNext(SubscriptionNumActivity.class);
    }

    /** Starts the activity the app last asked for, which must be of this class. */
    private <T extends Activity> T startNext(Class<T> page) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume; the controller is recorded so tearDown can
        // destroy the activity.
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        started.add(c);
        return c.get();
    }

    private static View page(ViewPager pager, int position) {
        // Waits until the adapter has this position and its fragment has created a view;
        // instantiateItem returns the fragment already held for the position.
        TestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > position
                && ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView() != null);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** Pulls up to load the next page and waits until the footer has closed again. */
    private static void loadMore(SmartRefreshLayout refresh) {
        // Settling first ensures no refresh or load is still running, or autoLoadMore could
        // decline to start.
        settle(refresh);
        // autoLoadMore returns true only if a load was started.
        assertTrue(refresh.autoLoadMore());
        settle(refresh);
    }

    private static void settle(SmartRefreshLayout refresh) {
        TestSupport.await(() -> {
            // Each poll advances the main looper 500 ms before checking that the layout is back to
            // state None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return refresh.getState() == RefreshState.None;
        });
    }

    /** The follow icon of the list item that shows this account name. */
    private static ImageView followIcon(RecyclerView list, String name) {
        // Only the attached child rows are searched, so an account scrolled out of view is
        // reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.item_griditem_subscription_name)).getText().toString())) {
                return item.findViewById(R.id.item_griditem_subscription_status);
            }
        }
        // The failure message lists the texts the list does show.
        throw new AssertionError("no item " + name + " in " + texts(list));
    }

    private static int imageOf(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }
}
