/*
 * Robolectric tests that open the live TV page the way a list row does: PageUtils.selectPage gets
 * a bean with release source type 5, and PlayLiveActivity is built from the Intent that PageUtils
 * started. Each test then checks the page against the server that TestSupport runs. Tests that
 * need a pre-roll ad first run ADCacheService's work method so the ad rows exist in LitePal before
 * the page opens. Waits on server replies and view state go through TestSupport.await. Tests that
 * edit shared server store entries put them back in finally blocks, and tearDown winds down the
 * page held in controller before calling TestSupport.reset.
 */
package com.galravio.module_live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.service.ADCacheService;
import com.galravio.module_base.utils.PageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import standin.server.StandInServer;

/** 电视直播页面: 由列表行打开，片头广告后播放直播流，角标广告，点赞、收藏、分享、评论 (对着 stand-in 服务端) */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveActivityTest {
    /**
     * Controller of the page built by the latest open call. tearDown destroys only this one, so a
     * test that opens a second page must destroy the first itself.
     */
    private ActivityController<PlayLiveActivity> controller;

    /**
     * Calls TestSupport.server() once, before any test in the class, so the server is up before
     * the first page opens. The returned value is not kept.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // JUnit creates a new instance for each test, so null here means this test never reached
        // open.
        if (controller != null) {
            // Winds the page down in lifecycle order (pause, stop, destroy) before the shared
            // state is reset on the next line.
            controller.pause().stop().destroy();
        }
        TestSupport.reset();
    }

    /** 和列表点击电视直播一样，经 PageUtils 打开 */
    private PlayLiveActivity open(String id) {
        Application app = ApplicationProvider.getApplicationContext();
        // Blocks until Api.shareLive is non-empty. The share check later builds its expected
        // prefix from this value, so an empty value would weaken that assertion.
        TestSupport.await(() -> !Api.shareLive.isEmpty());
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceId(id);
        // Type 5 is the source type this class uses for a live channel. The next lines expect the
        // started Intent to be one that can build PlayLiveActivity.
        bean.setReleaseSourceType(5);
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        // Pops the Intent that PageUtils started on the application, not on an activity, because
        // selectPage was given the application context.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup drives the page through create, start, postCreate, resume and visible, so the
        // details request is already under way when this returns.
        controller = Robolectric.buildActivity(PlayLiveActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Casts the found view to TextView. An id that is missing or is not a text view fails with a
     * NullPointerException or ClassCastException.
     */
    private static String text(PlayLiveActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 广告缓存服务先把服务端的广告存成行和文件 (应用启动时做的事) */
    private static void cacheAds() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Grants storage permissions before the service runs, since the service writes the cached
        // ad files as well as the table rows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // getDeclaredMethod finds onHandleWork even though it is not public; setAccessible then
        // lets the test invoke it directly. The caching runs on the test thread, not through a
        // work queue.
        Method work = ADCacheService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(ADCacheService.class), new Intent());
        // The server's ad list yields four rows here; any other count makes this wait time out.
        // Later tests depend on the area 3 and area 24 rows among them.
        TestSupport.await(() -> LitePal.findAll(ADCacheTable.class).size() == 4);
    }

    @Test
    public void theLiveStreamPlaysAfterTheCachedPreRollAdAndTheCornerAdCloses() throws Exception {
        cacheAds();

        PlayLiveActivity activity = open("5001");
        // Waiting for the channel name proves the details reply has arrived. The message line is
        // then checked as the raw HTML string with its p tags.
        TestSupport.await(() -> "新闻综合频道".equals(text(activity, R.id.playLive_TV_creatorName)));
        assertEquals("<p>新闻综合频道 正在直播。</p>", text(activity, R.id.playLive_TV_Msg));
        View adLayer = activity.findViewById(R.id.playLive_AD_Video_Layout);
        GSYVideoView ad = activity.findViewById(R.id.playLive_Live_AD_videoView);
        GSYVideoView live = activity.findViewById(R.id.playLive_Live_videoView);
        // While the ad player is running, the live player must stay in CURRENT_STATE_NORMAL,
        // meaning it has not been started yet.
        assertEquals(View.VISIBLE, adLayer.getVisibility());
        TestSupport.await(() -> ad.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, live.getCurrentState());

        // 右下角广告 (区域 24) 显示，点关闭隐藏
        View corner = activity.findViewById(R.id.playLive_AD_BR_Layout);
        assertEquals(View.VISIBLE, corner.getVisibility());
        activity.findViewById(R.id.playLive_AD_BR_Close).performClick();
        assertEquals(View.GONE, corner.getVisibility());

        // 广告视频播完，倒计时 (5 秒) 结束后切到直播流
        GSYVideoManager.instance().playToEnd();
        assertEquals(View.VISIBLE, adLayer.getVisibility());
        TestSupport.await(() -> adLayer.getVisibility() == View.GONE);
        // Once the countdown has run out, the close control shows the skip label.
        assertEquals("跳过", text(activity, R.id.playLive_Live_AD_Close));
        TestSupport.await(() -> live.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // assertSame checks that the manager's listener moved from the ad view to the live view,
        // so manager calls now reach the live player.
        assertSame(live, GSYVideoManager.instance().listener());
    }

    @Test
    public void pausedDuringThePreRollAdTheLiveStreamStartsOnlyOnceTheAdIsOver() throws Exception {
        cacheAds();
        PlayLiveActivity activity = open("5001");
        View adLayer = activity.findViewById(R.id.playLive_AD_Video_Layout);
        GSYVideoView ad = activity.findViewById(R.id.playLive_Live_AD_videoView);
        GSYVideoView live = activity.findViewById(R.id.playLive_Live_videoView);
        TestSupport.await(() -> ad.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // A pause and resume while the ad is playing must neither stop the ad nor start the live
        // player. idle runs the main-looper tasks that the lifecycle calls posted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ad.getCurrentState());
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, live.getCurrentState());

        // 倒计时在页面暂停时结束，回到页面才播直播流
        controller.pause();
        TestSupport.await(() -> adLayer.getVisibility() == View.GONE);
        // The ad layer has hidden while the page is paused, yet the live player is still NORMAL.
        // Starting the stream is deferred until resume.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, live.getCurrentState());
        controller.resume();
        TestSupport.await(() -> live.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
    }

    @Test
    public void pullToRefreshWithAnImagePreRollAdReloadsTheDetails() throws Exception {
        cacheAds();
        // updateAll writes the set column, webAdvertType = 1, to every cached row whose
        // webAdvertArea is 3. This makes the pre-roll an image ad instead of a video.
        ADCacheTable image = new ADCacheTable();
        image.setWebAdvertType(1);
        image.updateAll("webAdvertArea = ?", "3");
        // Keeps a handle on the server's own script map for 5003. Changing it changes what the
        // server replies, so the title is restored in finally.
        Map<String, Object> script = TestSupport.server().store().scripts.get("5003");
        PlayLiveActivity activity = open("5003");
        TestSupport.await(() -> "公共频道".equals(text(activity, R.id.playLive_TV_creatorName)));
        script.put("title", "公共频道 (更新)");
        try {
            ((SmartRefreshLayout) activity.findViewById(R.id.playLive_comment_SmartRefreshLayout)).autoRefresh();
            TestSupport.await(() -> "公共频道 (更新)".equals(text(activity, R.id.playLive_TV_creatorName)));
        } finally {
            script.put("title", "公共频道");
        }
    }

    @Test
    public void theCommentListPagesAndLikeCollectShareAndCommentGoThroughTheServer() {
        // Logs in user 10001 by writing userId. commit is synchronous, so the page sees the id as
        // soon as it opens.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        StandInServer server = TestSupport.server();
        // Eleven top-level comments on 5002 fill one page of ten and leave one for the second
        // page, which the waits on the adapter count check: 10, then 11.
        for (int i = 1; i <= 11; i++) {
            Map<String, Object> c = new HashMap<>();
            c.put("commentId", "L" + i);
            c.put("ownerId", "5002");
            c.put("userId", "10002");
            c.put("info", "第" + i + "条");
            c.put("parentId", "");
            c.put("_likers", new HashSet<String>());
            server.store().comments.put("L" + i, c);
        }
        PlayLiveActivity activity = open("5002");
        TestSupport.await(() -> "都市生活频道".equals(text(activity, R.id.playLive_TV_creatorName)));
        GSYVideoView live = activity.findViewById(R.id.playLive_Live_videoView);
        // No ads were cached in this test, so the live stream plays without a pre-roll.
        TestSupport.await(() -> live.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        // 评论列表每页 10 条，上拉加载下一页
        RecyclerView comments = activity.findViewById(R.id.fragment_comment_Rec);
        TestSupport.await(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 10);
        SmartRefreshLayout refresh = activity.findViewById(R.id.playLive_comment_SmartRefreshLayout);
        refresh.autoLoadMore();
        // Also waits for isLoading to be false, so the load-more has fully finished before the
        // next clicks.
        TestSupport.await(() -> comments.getAdapter().getItemCount() == 11 && !refresh.isLoading());

        activity.findViewById(R.id.playLive_Zan).performClick();
        // Like and collect are checked in the server's relation maps for user 10001, not only in
        // the page's UI.
        TestSupport.await(() -> has(server.store().loves, "5002"));
        activity.findViewById(R.id.playLive_Collection).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(has(server.store().collections, "5002"));

        // 分享: 复制直播链接
        activity.findViewById(R.id.playLive_more).performClick();
        // idle lets the bottom share dialog appear. The last child of its list is the copy-link
        // item, and the copied text must start with the share base followed by "?id=5002&".
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView share = ShadowDialog.getLatestDialog().findViewById(com.galravio.module_base.R.id.dialog_bottom_Share_Rec);
        share.getChildAt(share.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(Api.shareLive + "?id=5002&"));

        EditText box = activity.findViewById(R.id.playLive_edComment);
        box.setText("直播很精彩");
        // The counter shows typed length over 50: the five characters typed give "5/50".
        assertEquals("5/50", text(activity, R.id.playLive_edComment_size));
        activity.findViewById(R.id.playLive_sendComment).performClick();
        TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the input box.
        assertEquals("", box.getText().toString());
        // Finds the stored comment by its text. If none matched, sent stays null and the next
        // assertion throws a NullPointerException.
        Map<String, Object> sent = null;
        for (Map<String, Object> c : server.store().comments.values()) {
            if ("直播很精彩".equals(c.get("info"))) {
                sent = c;
            }
        }
        assertEquals("5002", sent.get("ownerId"));
        // The server stores type as the string "5" and the title as the channel name the page
        // showed.
        assertEquals("5", sent.get("type"));
        assertEquals("都市生活频道", sent.get("title"));
    }

    /**
     * The relation map is keyed by user id, then by item id. A user with no entries gives null,
     * which counts as not present.
     */
    private static boolean has(Map<String, ? extends Map<String, Long>> relation, String id) {
        Map<String, Long> mine = relation.get("10001");
        return mine != null && mine.containsKey(id);
    }

    @Test
    public void anEmptyCommentOrALiveClosedToCommentsSendsNothing() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        StandInServer server = TestSupport.server();
        // The comment count taken before the page opens is compared at the end, proving neither
        // blocked send reached the server.
        int before = server.store().comments.size();
        PlayLiveActivity activity = open("5003");
        TestSupport.await(() -> "公共频道".equals(text(activity, R.id.playLive_TV_creatorName)));
        // With an empty box the page shows a toast at once, so the toast is checked without
        // waiting.
        activity.findViewById(R.id.playLive_sendComment).performClick();
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
        // The page is destroyed here because the second open replaces controller, and tearDown
        // would only wind down the second page.
        controller.pause().stop().destroy();

        // Setting comment to 0 on script 5003 closes comments for that live. It is set back to 1
        // in finally, since the store is shared across tests.
        server.store().scripts.get("5003").put("comment", 0);
        try {
            PlayLiveActivity closed = open("5003");
            TestSupport.await(() -> "公共频道".equals(text(closed, R.id.playLive_TV_creatorName)));
            EditText box = closed.findViewById(R.id.playLive_edComment);
            box.setText("还能评论吗");
            closed.findViewById(R.id.playLive_sendComment).performClick();
            assertEquals("当前直播不可评论", ShadowToast.getTextOfLatestToast());
            // On a live closed to comments, a send attempt empties the box and the box is
            // disabled.
            assertEquals("", box.getText().toString());
            assertFalse(box.isEnabled());
        } finally {
            server.store().scripts.get("5003").put("comment", 1);
        }
        // Runs queued main-thread work before the final count, so a late send would already show
        // up in the store.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, server.store().comments.size());
    }

    @Test
    public void aLiveTheServerDoesNotKnowShowsItsMessageAndIgnoresLikeCollectAndSend() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        // Id 5999 is absent from the server, which replies with the "not found or offline" toast
        // text.
        PlayLiveActivity activity = open("5999");
        TestSupport.await(() -> "内容不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
        // The clicks are made without assertions: the test passes as long as like, collect and
        // send throw nothing on a page with no details.
        for (int id : new int[]{R.id.playLive_Zan, R.id.playLive_Collection, R.id.playLive_sendComment}) {
            activity.findViewById(id).performClick();
        }
    }
}
