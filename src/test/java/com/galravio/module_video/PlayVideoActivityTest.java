/*
 * Robolectric tests for the video detail screen, run against the TestSupport server. open starts
 * the screen through PageUtils as a list row (type 2) or as a videoDetail link (type 4), asserts
 * the resourceId extra, and keeps the ActivityController so tearDown can destroy it. Helpers set
 * the active network to Wi-Fi or mobile data, run the ad cache service to fill LitePal ad rows,
 * and can turn the video-area ad into a video ad with a chosen countdown. Tests drive the ad
 * countdown, the GSY player states, the like, collect and follow toggles, comment sending and
 * refresh, checking both the views and the server store.
 */
package com.galravio.module_video;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.service.ADCacheService;
import com.galravio.module_base.utils.PageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Map;
import java.util.TimeZone;

import standin.server.Store;

/** 视频详情页面: 由列表行或 videoDetail 链接打开，片头广告后播放，推荐和评论，点赞、收藏、订阅、评论、分享、刷新 (对着 stand-in 服务端) */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Holds the last opened screen; each open overwrites it, so a test that opens twice destroys
     * the first screen itself.
     */
    private ActivityController<PlayVideoActivity> controller;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Null when a test fails before opening anything.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        TestSupport.reset();
    }

    /** 和列表点击视频一样，经 PageUtils 打开 (type 2)；或者点一个 videoDetail 链接 (type 4) */
    private PlayVideoActivity open(String id, boolean fromLink) {
        // Api.shareVideo must be set because the copy-link assertion builds on it.
        TestSupport.await(() -> !Api.shareVideo.isEmpty());
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        if (fromLink) {
            // For the link case the video id travels in the sourceId query, and the assertion
            // below checks it reaches the resourceId extra either way.
            bean.setReleaseSourceId("4001");
            bean.setReleaseSourceType(4);
            bean.setLinkUrl(BaseApp.RouterBaseUrl + "/videoDetail?sourceId=" + id);
        } else {
            bean.setReleaseSourceId(id);
            bean.setReleaseSourceType(2);
        }
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("resourceId"));
        controller = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(PlayVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int icon(PlayVideoActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds a connected network of the given type with an LTE subtype.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The subtype name field is set by reflection to "LTE".
        ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
        // Makes this the network the app sees as active, deciding whether the mobile-data prompt
        // appears.
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** 广告缓存服务先把服务端的广告存成行和文件 (应用启动时做的事)，视频区域 "2" 是 5 秒的图片广告 */
    private void cacheAds() throws Exception {
        // The service stores rows and files, so storage permissions are granted before it runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // onHandleWork is not public, so it is made accessible and invoked directly on a service
        // built by Robolectric.
        Method work = ADCacheService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(ADCacheService.class), new Intent());
        TestSupport.await(() -> LitePal.where("webAdvertArea = ?", "2").find(ADCacheTable.class).size() == 1);
    }

    /** Robolectric draws no frames, so the smooth scroll's frames (computeScroll) run here, then the 200 ms scroll-end timer */
    private static void frames(NestedScrollView scroll) {
        // 40 frames of 16 ms is 640 ms of scrolling; the extra 500 ms then covers the 200 ms
        // scroll-end timer.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scroll.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** 视频区域的广告换成视频广告 (用区域 "3" 缓存的视频文件)，倒计时 seconds 秒 */
    private void videoAd(int seconds) throws Exception {
        cacheAds();
        // Waits for the area "3" row too, since its video type and cached file are copied below.
        TestSupport.await(() -> LitePal.where("webAdvertArea = ?", "3").find(ADCacheTable.class).size() == 1);
        ADCacheTable liveAd = LitePal.where("webAdvertArea = ?", "3").find(ADCacheTable.class).get(0);
        ADCacheTable videoAd = LitePal.where("webAdvertArea = ?", "2").find(ADCacheTable.class).get(0);
        // The area "2" row takes the type and cached file of the area "3" row, so the video area
        // plays that video as its ad.
        videoAd.setWebAdvertType(liveAd.getWebAdvertType());
        videoAd.setAdCachename(liveAd.getAdCachename());
        // The duration sets the countdown: 0 gives none, so the ad ends only when played out, and
        // 1 gives a one-second countdown.
        videoAd.setWebAdvertDuration(seconds);
        videoAd.save();
    }

    private static RecyclerView comments(PlayVideoActivity activity) {
        return activity.findViewById(com.galravio.module_comment.R.id.fragment_comment_Rec);
    }

    @Test
    public void theVideoPlaysAfterTheAdCountdownWithItsDetailsRecommendationsAndComments() throws Exception {
        // The zone is fixed so the time label formats to "2024-05-31 20:00"; the old zone is
        // restored in finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            // Wi-Fi keeps the mobile-data prompt hidden, which is asserted near the end.
            network(ConnectivityManager.TYPE_WIFI);
            cacheAds();
            PlayVideoActivity activity = open("2001", false);
            TestSupport.await(() -> "航拍城市新地标".equals(text(activity, R.id.playVideo_creatorMsg)));
            assertEquals("本地融媒记者", text(activity, R.id.playVideo_creatorName));
            assertEquals("2024-05-31 20:00", text(activity, R.id.playVideo_time));
        } finally {
            TimeZone.setDefault(zone);
        }
        // The activity is fetched again because the one from the try block is out of scope.
        PlayVideoActivity activity = controller.get();
        View adLayer = activity.findViewById(R.id.playVideo_AD_Video_Layout);
        GSYVideoView player = activity.findViewById(R.id.playVideo_video_videoView);
        assertEquals(View.VISIBLE, adLayer.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playVideo_AD_pic).getVisibility());
        // The label must read a single digit followed by "秒后跳过" while counting down.
        assertTrue(text(activity, R.id.playVideo_AD_Close), text(activity, R.id.playVideo_AD_Close).matches("\\d 秒后跳过"));
        // 倒计时中点 "n 秒后跳过" 不跳过
        activity.findViewById(R.id.playVideo_AD_Close).performClick();
        assertEquals(View.VISIBLE, adLayer.getVisibility());
        // The main player stays in its normal state, not started, while the ad runs.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        // 倒计时中离开再回来，视频仍等广告结束
        controller.pause().resume();
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        // 倒计时中下拉刷新: 详情重新载入 (浏览数加一)，广告重新倒计时
        ((SmartRefreshLayout) activity.findViewById(R.id.playVideo_comment_SmartRefreshLayout)).autoRefresh();
        // The browse count of 2 is the first load plus the refresh.
        TestSupport.await(() -> LitePal.where("newsid = ?", "2001").find(BrowseTable.class).get(0).getNum() == 2);

        TestSupport.await(() -> adLayer.getVisibility() == View.GONE);
        // When the countdown ends the ad layer hides and the label becomes "跳过".
        assertEquals("跳过", text(activity, R.id.playVideo_AD_Close));
        TestSupport.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // 播完后不再重新开始 (旧的倒计时已停)
        GSYVideoManager.instance().playToEnd();
        // 2.5 s after completion the player must still be AUTO_COMPLETE, so no stale timer
        // restarted it.
        TestSupport.waitMillis(2500);
        assertEquals(GSYVideoView.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
        // The manager's listener must still be the main player.
        assertSame(player, GSYVideoManager.instance().listener());
        assertEquals(View.GONE, activity.findViewById(R.id.playVideo_NetStatus_Layout).getVisibility());

        // Four related videos are expected for this video.
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.playVideo_Recommend_Rec)).getAdapter().getItemCount());
        RecyclerView comments = comments(activity);
        TestSupport.await(() -> comments.getChildCount() == 1);
        assertEquals("画面很美!", ((TextView) comments.getChildAt(0).findViewById(com.galravio.module_comment.R.id.item_comment_LV1_msg)).getText().toString());
        // The count label matches the single comment row.
        assertEquals("1", text(activity, R.id.playVideo_CommentNum));
    }

    @Test
    public void aVideoAdWithoutCountdownEndsWhenPlayedOutAndOnMobileDataThePlayerAsksFirst() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // The video ad gets no countdown, so it ends only when played out.
        videoAd(0);
        PlayVideoActivity activity = open("2002", false);
        TestSupport.await(() -> "老街美食探店".equals(text(activity, R.id.playVideo_creatorMsg)));
        // With no countdown the label reads "跳过" from the start.
        assertEquals("跳过", text(activity, R.id.playVideo_AD_Close));
        GSYVideoView ad = activity.findViewById(R.id.playVideo_AD_videoView);
        GSYVideoView player = activity.findViewById(R.id.playVideo_video_videoView);
        TestSupport.await(() -> ad.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // 广告播完即结束
        GSYVideoManager.instance().playToEnd();
        // Completing the ad video hides the ad layer.
        assertEquals(View.GONE, activity.findViewById(R.id.playVideo_AD_Video_Layout).getVisibility());

        // 移动网络: 先提示，点继续才播放
        View prompt = activity.findViewById(R.id.playVideo_NetStatus_Layout);
        // On mobile data the prompt shows before the main video starts.
        assertEquals(View.VISIBLE, prompt.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Even after idling, the player waits for the user to continue.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, player.getCurrentState());
        activity.findViewById(R.id.playVideo_NetStatus_Continue).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
        TestSupport.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // Pausing and resuming must not bring the prompt back after the user continued.
        controller.pause().resume();
        assertEquals(View.GONE, prompt.getVisibility());

        // 全屏，返回键先退出全屏
        ((StandardGSYVideoPlayer) player).getFullscreenButton().performClick();
        assertTrue(activity.findViewById(GSYVideoManager.FULLSCREEN_ID) != null);
        // Back first leaves full screen; the activity keeps running and the main player is the
        // manager's listener again.
        activity.onBackPressed();
        assertTrue(activity.findViewById(GSYVideoManager.FULLSCREEN_ID) == null);
        assertFalse(activity.isFinishing());
        assertSame(player, GSYVideoManager.instance().listener());
    }

    @Test
    public void aVideoAdLongerThanItsCountdownStopsWhenTheCountdownEnds() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        // A one-second countdown ends before the ad video finishes.
        videoAd(1);
        PlayVideoActivity activity = open("2002", false);
        GSYVideoView ad = activity.findViewById(R.id.playVideo_AD_videoView);
        TestSupport.await(() -> ad.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        // The label turns to "跳过" when the countdown ends.
        TestSupport.await(() -> "跳过".equals(text(activity, R.id.playVideo_AD_Close)));
        assertEquals(View.GONE, activity.findViewById(R.id.playVideo_AD_Video_Layout).getVisibility());
        // The ad player is stopped back to its normal state, not left playing.
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, ad.getCurrentState());
    }

    @Test
    public void likeCollectAndSubscribeGoThroughTheServerAfterLogin() {
        // Opened as a logged-out guest through a videoDetail link.
        PlayVideoActivity guest = open("2003", true);
        TestSupport.await(() -> "清晨的江边步道".equals(text(guest, R.id.playVideo_creatorMsg)));
        guest.findViewById(R.id.playVideo_Zan).performClick();
        // A guest's like tap opens the login screen.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));
        // Destroyed here because the next open overwrites controller and tearDown would not reach
        // this screen.
        controller.pause().stop().destroy();

        BaseApp.userSP.edit().putString("userId", "10001").commit();
        PlayVideoActivity activity = open("2003", true);
        TestSupport.await(() -> "清晨的江边步道".equals(text(activity, R.id.playVideo_creatorMsg)));
        // The follow button is shown for this video's account.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playVideo_attention).getVisibility());
        activity.findViewById(R.id.playVideo_Zan).performClick();
        activity.findViewById(R.id.playVideo_Collection).performClick();
        // Waits for the collect toast and the filled like icon, then checks the collect icon.
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()) && icon(activity, R.id.playVideo_Zan) == R.mipmap.playvideos_iszan);
        assertEquals(R.mipmap.playvideos_iscollection, icon(activity, R.id.playVideo_Collection));
        activity.findViewById(R.id.playVideo_attention).performClick();
        TestSupport.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.playnews_isattention, icon(activity, R.id.playVideo_attention));
        Store store = TestSupport.server().store();
        // The store must record the like, the collection and the follow of account S2002.
        assertTrue(store.has(store.loves, "10001", "2003") && store.has(store.collections, "10001", "2003") && store.has(store.follows, "10001", "S2002"));

        activity.findViewById(R.id.playVideo_attention).performClick();
        TestSupport.await(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second follow tap unsubscribes and restores the empty icon.
        assertEquals(R.mipmap.playnews_attention, icon(activity, R.id.playVideo_attention));
        assertFalse(store.has(store.follows, "10001", "S2002"));
    }

    @Test
    public void theLocateButtonJumpsToTheCommentsShareCopiesASentCommentShowsAndRefreshKeepsOneCommentList() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        PlayVideoActivity activity = open("2004", false);
        TestSupport.await(() -> "非遗剪纸手艺人".equals(text(activity, R.id.playVideo_creatorMsg)));
        // Runs a second of main-thread work before scroll positions are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        // 点评论按钮滚到评论处，再点回到原处
        NestedScrollView scroll = activity.findViewById(R.id.playVideo_NestedScrollView);
        View commentLayout = activity.findViewById(R.id.playVideo_Comment_Layout);
        activity.findViewById(R.id.playVideo_locateComment).performClick();
        frames(scroll);
        assertTrue(scroll.getScrollY() > 0);
        // The target is clamped to the largest possible scroll: e.g. comments at top 1500 with
        // content 1800 high in a 1000 high view give min(1500, 800) = 800.
        assertEquals(Math.min(commentLayout.getTop(), scroll.getChildAt(0).getHeight() - scroll.getHeight()), scroll.getScrollY());
        activity.findViewById(R.id.playVideo_locateComment).performClick();
        frames(scroll);
        assertEquals(0, scroll.getScrollY());

        // 分享: 复制视频链接
        activity.findViewById(R.id.playVideo_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView share = ShadowDialog.getLatestDialog().findViewById(com.galravio.module_base.R.id.dialog_bottom_Share_Rec);
        // The last share item copies the link.
        share.getChildAt(share.getChildCount() - 1).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the prefix is checked; the rest of the link holds further parameters.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith(Api.shareVideo + "?id=2004&"));

        EditText box = activity.findViewById(R.id.playVideo_edComment);
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        box.dispatchKeyEvent(enter);
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
        box.setText("手真巧");
        // Three characters typed against the limit of 50 give "3/50".
        assertEquals("3/50", text(activity, R.id.playVideo_edComment_size));
        box.dispatchKeyEvent(enter);
        RecyclerView comments = comments(activity);
        TestSupport.await(() -> comments.getChildCount() == 1
                && "手真巧".equals(((TextView) comments.getChildAt(0).findViewById(com.galravio.module_comment.R.id.item_comment_LV1_msg)).getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());
        assertEquals("1", text(activity, R.id.playVideo_CommentNum));

        // 下拉刷新重新加载详情，评论列表仍只有一个
        SmartRefreshLayout refresh = activity.findViewById(R.id.playVideo_comment_SmartRefreshLayout);
        // The log size is taken before the refresh so only requests sent after it are searched.
        int sent = TestSupport.server().log().size();
        refresh.autoRefresh();
        // Waits until a request mentioning "releaseInfo" is sent and the refresh has finished.
        TestSupport.await(() -> TestSupport.server().log().subList(sent, TestSupport.server().log().size()).toString().contains("releaseInfo")
                && !refresh.isRefreshing());
        shadowOf(Looper.getMainLooper()).idle();
        // Counts fragments attached to the comment container; a refresh must not add a second
        // comment list.
        int lists = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.playVideo_Comment_Layout) {
                lists++;
            }
        }
        assertEquals(1, lists);
        // The container view must also hold a single child.
        assertEquals(1, ((ViewGroup) commentLayout).getChildCount());
    }

    @Test
    public void aVideoClosedToCommentsRefusesThemAndAnUnknownVideoShowsTheServersMessage() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        Map<String, Object> script = TestSupport.server().store().scripts.get("2005");
        // Comment 0 marks the video as closed to comments; it is set back to 1 in finally.
        script.put("comment", 0);
        // The store's comment count is taken first so any new comment would show below.
        int before = TestSupport.server().store().comments.size();
        try {
            PlayVideoActivity activity = open("2005", false);
            TestSupport.await(() -> "夏夜音乐会现场".equals(text(activity, R.id.playVideo_creatorMsg)));
            EditText box = activity.findViewById(R.id.playVideo_edComment);
            // The input box is disabled; the text and Enter below check that no comment is sent
            // anyway.
            assertFalse(box.isEnabled());
            box.setText("还能评论吗");
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            // 上拉加载也不去要评论，直接收起
            SmartRefreshLayout refresh = activity.findViewById(R.id.playVideo_comment_SmartRefreshLayout);
            // Load-more must close within a second without asking for comments.
            refresh.autoLoadMore();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(refresh.isLoading());
            assertEquals(before, TestSupport.server().store().comments.size());
        } finally {
            script.put("comment", 1);
        }
        // Destroyed before the next open overwrites controller.
        controller.pause().stop().destroy();

        open("2999", false);
        // For an unknown id the screen shows the server's message as a toast.
        TestSupport.await(() -> "内容不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
    }
}
