/*
 * Walks the event pages along the path the app uses. An activityHome link opened through PageUtils
 * leads to EventActivity, a card opens EventDataActivity, an entry in its grid opens
 * EventVoteActivity, and the introduction opens EventMsgActivity. The tests check the list's
 * cards, paging and refresh, entry texts and vote counts, that an ended event offers no vote, one
 * vote per user, login when logged out, and the introduction. Every activity built through start
 * is kept so tearDown can destroy it. The server is put back online and shared state reset after
 * each test, and the qualifiers fix a 360dp by 1000dp screen.
 */
package com.galravio.module_event;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.ViewHolder.ViewHolder_View.banner.HolderBanner;
import com.galravio.module_base.ViewHolder.ViewHolder_View.custom.HolderEventListItem;
import com.galravio.module_base.utils.PageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 活动: 由 activityHome 链接打开活动列表，点卡片进活动详情，投票，活动介绍 (对着 stand-in 服务端) */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class EventPagesTest {
    /**
     * Controllers of every activity built by start, destroyed in tearDown in the order they were
     * started.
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
        // Goes back online even when a test failed while offline, as the paging test sets the
        // server offline midway.
        TestSupport.server().setOffline(false);
        TestSupport.reset();
    }

    @Test
    public void theListShowsABigCardThenOneCardPerEventAndPagesAndRefreshes() {
        // Ten extra events T1 to T10 go into the server store so the list has a second page;
        // finally removes them whatever the outcome.
        Map<String, Map<String, Object>> events = TestSupport.server().store().events;
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> ev = new HashMap<>();
            ev.put("activityId", "T" + i);
            ev.put("title", "往期活动" + i);
            ev.put("headPath", "");
            ev.put("beginTime", 1600000000L + i);
            ev.put("endTime", 1600100000L);
            ev.put("content", new ArrayList<>());
            events.put("T" + i, ev);
        }
        try {
            EventActivity home = openEventHome();
            RecyclerView list = home.findViewById(R.id.fragment_event_rootRec);
            // The first page is 11 rows: a banner at 0, then cards. The first card only has its
            // popularity checked for the "人气 : " prefix, while the next two have fixed counts.
            awaitRows(list, 11);
            assertTrue(holder(list, 0) instanceof HolderBanner);
            assertCard(holder(list, 1), "最美乡村评选", null, AppResource.AppMipmap.event_list_in_progress);
            assertCard(holder(list, 2), "少儿书画展", "人气 : 0", AppResource.AppMipmap.event_list_state_stop);
            assertCard(holder(list, 3), "夏日摄影大赛", "人气 : 161", AppResource.AppMipmap.event_list_state_stop);

            SmartRefreshLayout refresh = home.findViewById(R.id.fragment_event_SmartRefreshLayout);
            // 断网时加载失败，联网后再加载的还是第 2 页
            TestSupport.server().setOffline(true);
            // The load-more made while offline fails and settles; back online, the next load-more
            // must still bring page 2, taking the rows from 11 to 15, with a banner again at 11
            // and T1's card at 14.
            refresh.autoLoadMore();
            awaitSettled(refresh);
            TestSupport.server().setOffline(false);
            refresh.autoLoadMore();
            awaitRows(list, 15);
            assertTrue(holder(list, 11) instanceof HolderBanner);
            assertCard(holder(list, 14), "往期活动1", "人气 : 0", AppResource.AppMipmap.event_list_state_stop);
            awaitSettled(refresh);

            // Refresh goes back to the first page only, 11 rows.
            refresh.autoRefresh();
            awaitRows(list, 11);
            awaitSettled(refresh);
        } finally {
            for (int i = 1; i <= 10; i++) {
                events.remove("T" + i);
            }
        }
    }

    @Test
    public void aCardOpensTheEventPageWithItsEntriesAndVoteCounts() {
        EventDataActivity page = openEvent("夏日摄影大赛");
        // The expected times are built with the same pattern in the local default zone, rather
        // than written as fixed strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<String> shown = texts(page.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.containsAll(List.of("夏日摄影大赛", "121", "161",
                format.format(new Date(1690000000000L)), format.format(new Date(1700000000000L)), "每位用户限投一票。", "活动介绍")));
        // Only that a controller was set on the picture view is checked, not the image itself.
        assertNotNull(((com.facebook.drawee.view.SimpleDraweeView) page.findViewById(R.id.eventData_eventPic)).getController());
        RecyclerView grid = page.findViewById(R.id.event_Rec);
        // layout binds every grid row, so texts lists each entry's vote count then its title, in
        // row order.
        assertEquals(List.of("57票", "晚霞", "43票", "江边", "61票", "老街"), texts(layout(grid)));
    }

    @Test
    public void anEndedEventOffersNoVote() {
        // A fresh user has never voted, so any missing vote button comes from the event's own
        // state rather than an earlier vote.
        loginAsNewUser();
        EventDataActivity page = openEvent("夏日摄影大赛");
        RecyclerView grid = layout(page.findViewById(R.id.event_Rec));
        // Every entry has its vote image hidden and shows the stopped status icon.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.item_eventDataRec_VoteImg).getVisibility());
            assertEquals(R.mipmap.event_state_stop, shadowOf(((ImageView) grid.getChildAt(i).findViewById(R.id.item_eventDataRec_eventStatus)).getDrawable()).getCreatedFromResId());
        }
        TextView vote = openEntry(page, grid, "晚霞").findViewById(R.id.eventVote_Vote);
        // The entry page's vote button has no click listener, so tapping it sends nothing.
        assertFalse(vote.hasOnClickListeners());
        assertEquals(0xFF7F7F7F, vote.getCurrentTextColor());
    }

    @Test
    public void votingFromTheGridCountsOncePerUser() {
        loginAsNewUser();
        EventDataActivity page = openEvent("最美乡村评选");
        RecyclerView grid = page.findViewById(R.id.event_Rec);
        // The row is looked up again after each vote because the grid rebinds. The first vote
        // raises the count by one; the second is refused with a toast and leaves the count
        // unchanged.
        View row = row(grid, "桃花村");
        int before = votes(row);

        row.findViewById(R.id.item_eventDataRec_VoteImg).performClick();
        TestSupport.await(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, votes(row(grid, "桃花村")));

        row(grid, "桃花村").findViewById(R.id.item_eventDataRec_VoteImg).performClick();
        TestSupport.await(() -> "您已经投过票了,每人限投一次".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, votes(row(grid, "桃花村")));
    }

    @Test
    public void votingFromAnEntryPageCountsAndTheEventPageShowsTheNewCount() {
        loginAsNewUser();
        EventDataActivity page = openEvent("最美乡村评选");
        RecyclerView grid = page.findViewById(R.id.event_Rec);
        int before = votes(row(grid, "清水湾"));

        EventVoteActivity entry = openEntry(page, grid, "清水湾");
        assertTrue(texts(entry.findViewById(android.R.id.content)).contains("清水湾 的参赛介绍。"));
        click(entry.findViewById(android.R.id.content), "投票");
        TestSupport.await(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening EventDataActivity with the same intent loads the event again, so the new count
        // comes from the server and not from the first page's rows.
        EventDataActivity again = start(EventDataActivity.class, page.getIntent());
        TestSupport.await(() -> "最美乡村评选".equals(((TextView) again.findViewById(R.id.eventData_title)).getText().toString()));
        assertEquals(before + 1, votes(row(again.findViewById(R.id.event_Rec), "清水湾")));
    }

    @Test
    public void votingLoggedOutOpensLogin() {
        EventDataActivity page = openEvent("最美乡村评选");
        // Vote calls in the server log are counted before and after, so the logged-out tap must
        // send no vote request.
        int requests = voteRequests();
        row(page.findViewById(R.id.event_Rec), "竹林坳").findViewById(R.id.item_eventDataRec_VoteImg).performClick();
        Intent login = shadowOf(page).getNextStartedActivity();
        if (login != null) {
            assertEquals("com.galravio.module_login.LoginActivity", login.getComponent().getClassName());
        } else {
            // 登录页还不在构建里时, ARouter(调试模式)提示找不到这个路径
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Path = [/module_login/LoginActivity]"));
        }
        assertEquals(requests, voteRequests());
    }

    @Test
    public void theIntroductionOpensFromTheEventPage() {
        EventDataActivity page = openEvent("最美乡村评选");
        // click finds the view showing the exact text "活动介绍" and taps it.
        click(page.findViewById(android.R.id.content), "活动介绍");
        Intent intent = nextStarted();
        assertEquals(EventMsgActivity.class.getName(), intent.getComponent().getClassName());
        EventMsgActivity msg = start(EventMsgActivity.class, intent);
        assertEquals("寻找身边最美的乡村,为家乡打call。", ((TextView) msg.findViewById(R.id.eventMsg_Msg)).getText().toString());
        // eventPic is read straight from the activity field: the server base URL plus the event's
        // image path.
        assertEquals(TestSupport.server().baseUrl() + "/files/img/event_A1001.png", msg.eventPic);
    }

    @Test
    public void theIntroductionDoesNothingBeforeTheEventHasLoaded() {
        ARouter.getInstance().build("/module_event/EventDataActivity").withString("eventId", "A1001").navigation();
        Intent intent = nextStarted();
        // The page is created and the introduction clicked while holding the server store's
        // monitor, so any server work that synchronizes on the store waits until after the click.
        // With no event loaded yet, no activity may be started.
        synchronized (TestSupport.server().store()) {
            start(EventDataActivity.class, intent).findViewById(R.id.event_Introduction).performClick();
        }
        assertNull(nextStarted());
    }

    // ---- helpers

    /** 和程序一样: 链接稿件 activityHome 经 PageUtils 打开活动页 */
    private EventActivity openEventHome() {
        ColumnChildBean.ScriptsBean link = new ColumnChildBean.ScriptsBean();
        // This script type and a link ending in /activityHome are what PageUtils routes to
        // EventActivity, as the class assertion below checks.
        link.setReleaseSourceType(4);
        link.setLinkUrl(BaseApp.RouterBaseUrl + "/activityHome");
        PageUtils.getInstance().selectPage(ApplicationProvider.getApplicationContext(), link, PageUtils.getInstance().PageType_Activity);
        Intent intent = nextStarted();
        assertEquals(EventActivity.class.getName(), intent.getComponent().getClassName());
        return start(EventActivity.class, intent);
    }

    /** 活动列表里点这个活动的小卡片，打开活动详情并等它加载 */
    private EventDataActivity openEvent(String title) {
        // Lays out the whole list so every card is bound, then picks the small card whose texts
        // include title. If several match, the last one wins; if none match, the assertion fails
        // with the title as its message.
        RecyclerView list = openEventHome().findViewById(R.id.fragment_event_rootRec);
        TestSupport.await(() -> list.getAdapter().getItemCount() > 0);
        layout(list);
        View card = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)) instanceof HolderEventListItem && texts(list.getChildAt(i)).contains(title)) {
                card = list.getChildAt(i);
            }
        }
        assertNotNull(title, card);
        card.performClick();
        Intent intent = nextStarted();
        assertEquals(EventDataActivity.class.getName(), intent.getComponent().getClassName());
        EventDataActivity page = start(EventDataActivity.class, intent);
        RecyclerView grid = page.findViewById(R.id.event_Rec);
        // Returns once the grid has an adapter; callers that need rows wait for them themselves.
        TestSupport.await(() -> grid.getAdapter() != null);
        return page;
    }

    /** 点宫格里的作品，打开作品投票页 */
    private EventVoteActivity openEntry(EventDataActivity page, RecyclerView grid, String title) {
        row(grid, title).performClick();
        Intent intent = nextStarted();
        assertEquals(EventVoteActivity.class.getName(), intent.getComponent().getClassName());
        return start(EventVoteActivity.class, intent);
    }

    private void loginAsNewUser() {
        // Each call makes a new server user from 137 plus eight zero-padded digits of nanoTime;
        // for example, a remainder of 12345 gives 13700012345. Votes from earlier calls therefore
        // do not count against this user.
        Map<String, Object> user = TestSupport.server().store().newUser("137" + String.format("%08d", System.nanoTime() % 100000000L));
        BaseApp.userSP.edit().putString("userId", (String) user.get("userId")).commit();
    }

    private <T extends Activity> T start(Class<T> page, Intent intent) {
        // Every controller goes into started so tearDown destroys it even if the test fails.
        ActivityController<T> c = Robolectric.buildActivity(page, intent).setup();
        started.add(c);
        return c.get();
    }

    private static Intent nextStarted() {
        // Takes the next intent the application recorded, or null when nothing was started.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    /** 排版整个列表(不限高度)，让每一行都绑定 */
    private static RecyclerView layout(RecyclerView list) {
        // Idling first runs pending adapter updates. The UNSPECIFIED height lets the list take its
        // full content height, so a view is created for every row, not only those that fit on
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        return layout(list).findViewHolderForAdapterPosition(position);
    }

    private static void awaitRows(RecyclerView list, int count) {
        // Matches the exact count, so a list that overshoots never satisfies the wait.
        TestSupport.await(() -> list.getAdapter().getItemCount() == count);
    }

    private static void awaitSettled(SmartRefreshLayout layout) {
        TestSupport.await(() -> {
            // Idles one second at a time until the header or footer animation has ended and the
            // state is back to None.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return layout.getState() == RefreshState.None;
        });
    }

    private static void assertCard(RecyclerView.ViewHolder holder, String title, String popularity, int statusImg) {
        assertTrue(holder instanceof HolderEventListItem);
        List<String> shown = texts(holder.itemView);
        // The first shown text is the title and the second the popularity; a null popularity
        // checks only the "人气 : " prefix.
        assertEquals(title, shown.get(0));
        assertTrue(shown.get(1), popularity == null ? shown.get(1).startsWith("人气 : ") : popularity.equals(shown.get(1)));
        ImageView status = holder.itemView.findViewById(com.galravio.module_base.R.id.item_ListItem_EventList_Status);
        assertEquals(statusImg, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    /** 宫格里标题为 title 的一行 */
    private static View row(RecyclerView grid, String title) {
        // Matches the first row whose texts include title; when none does, the failure lists every
        // text in the grid.
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no entry " + title + " in " + texts(grid));
    }

    private static int votes(View row) {
        String count = ((TextView) row.findViewById(R.id.item_eventDataRec_voteCount)).getText().toString();
        assertTrue(count, count.endsWith("票"));
        // Drops the trailing 票, so "57票" gives 57.
        return Integer.parseInt(count.substring(0, count.length() - 1));
    }

    /** root 下显示着的文字，按顺序 */
    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Skips subtrees that are not visible and leaves out empty TextViews; the order is
        // depth-first through the view tree.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
                out.add(((TextView) root).getText().toString());
            }
            if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    private static void click(View root, String text) {
        // Walks down into the first child whose visible texts include text and taps the TextView
        // that shows it exactly. It then idles the looper so the click's work runs, and fails when
        // no such view exists.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return;
        }
        assertTrue("no view shows " + text, root instanceof ViewGroup);
        for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            if (texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                click(((ViewGroup) root).getChildAt(i), text);
                return;
            }
        }
        throw new AssertionError("no view shows " + text);
    }

    private static int voteRequests() {
        int n = 0;
        for (String line : TestSupport.server().log()) {
            // Counts every logged request to the vote endpoint, whatever its result.
            if (line.contains("/api/app/activity/vote")) {
                n++;
            }
        }
        return n;
    }
}
