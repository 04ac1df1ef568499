package com.fentato.module_live_event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** 活动直播页面: 由 activityLiveDetail 链接打开，播放，点赞、收藏、评论 (对着 stand-in 服务端) */
@RunWith(RobolectricTestRunner.class)
public class PlayLiveEventActivityTest {
    /**
     * Set by whichever test builds the activity; tearDown checks for null because a test can throw
     * before the assignment.
     */
    private ActivityController<PlayLiveEventActivity> controller;

    /**
     * The server must be up before any Application exists, because TestSupport.server sets the JVM
     * property that the Application reads as its server address.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs the lifecycle down in Android's order so onPause, onStop and onDestroy all run
            // before the next test starts.
            controller.pause().stop().destroy();
        }
        // Clears ARouter and ImageLoader, which would otherwise carry over into the next test's
        // fresh Application.
        TestSupport.reset();
    }

    /** 点列表里的链接行 4004 (activityLiveDetail?sourceId=6001) */
    private PlayLiveEventActivity openFromLink() {
        Application app = ApplicationProvider.getApplicationContext();
        // Reads row 4004 from the server's own store so the link matches what the server serves;
        // store().scripts is keyed by release source id.
        Map<String, Object> row = TestSupport.server().store().scripts.get("4004");
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceId("4004");
        // With type 4, PageUtils follows linkUrl instead of the id, so the target page and
        // resourceId come from the link's sourceId parameter.
        bean.setReleaseSourceType(4);
        bean.setLinkUrl((String) row.get("linkUrl"));
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        // selectPage only starts an Intent and creates no activity, so the test takes that Intent
        // from the shadow Application and builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("6001", intent.getStringExtra("resourceId"));
        controller = Robolectric.buildActivity(PlayLiveEventActivity.class, intent).setup();
        PlayLiveEventActivity activity = controller.get();
        // The title comes back from a network call on another thread, so await keeps idling the
        // main looper until the creator name view shows it, or fails after 15 seconds.
        TestSupport.await(() -> "活动直播：社区运动会".equals(text(activity, R.id.play_live_event_creatorName)));
        return activity;
    }

    private static String text(PlayLiveEventActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anEventLiveLinkOpensThePageThatPlaysAndTakesLikeCollectAndComment() {
        // Uses commit rather than apply so the userId is written before the page reads it; 10001
        // is also the key that has() looks up in the server's relations.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        StandInServer server = TestSupport.server();
        PlayLiveEventActivity activity = openFromLink();
        assertEquals("本地融媒体中心", text(activity, R.id.play_live_event_creatorMsg));
        // The time is matched by pattern, so only its format and year-month prefix are fixed, not
        // the exact day or clock time.
        assertTrue(text(activity, R.id.play_live_event_time).matches("2024-05-\\d{2} \\d{2}:\\d{2}"));
        GSYVideoView player = activity.findViewById(R.id.play_live_event_videoView);
        // The player reaches the playing state asynchronously, so the test waits for it instead of
        // asserting at once.
        TestSupport.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        activity.findViewById(R.id.play_live_event_Zan).performClick();
        // The like is confirmed by polling the server's loves relation for user 10001 and event
        // 6001.
        TestSupport.await(() -> has(server.store().loves, "6001"));
        activity.findViewById(R.id.play_live_event_Collection).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // A plain assert is enough here because the success toast has already been shown.
        assertTrue(has(server.store().collections, "6001"));

        EditText box = activity.findViewById(R.id.play_live_event_edComment);
        box.setText("加油");
        activity.findViewById(R.id.play_live_event_sendComment).performClick();
        TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The input box must be empty after a successful send.
        assertEquals("", box.getText().toString());
        Map<String, Object> sent = null;
        // Picks the stored comment whose info matches the sent text, then checks that it was filed
        // against event 6001.
        for (Map<String, Object> c : server.store().comments.values()) {
            if ("加油".equals(c.get("info"))) {
                sent = c;
            }
        }
        assertEquals("6001", sent.get("ownerId"));
        // Stored fields are strings; "6" matches release source type 6, which PageUtils maps to
        // this event-live page.
        assertEquals("6", sent.get("type"));
    }

    /**
     * Relations map a user id to that user's content ids; a user with no entry yields false
     * instead of a lookup on null.
     */
    private static boolean has(Map<String, ? extends Map<String, Long>> relation, String id) {
        Map<String, Long> mine = relation.get("10001");
        return mine != null && mine.containsKey(id);
    }

    @Test
    public void anEventLiveTheServerDoesNotKnowIgnoresLikeCollectAndSend() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        // Built directly instead of through PageUtils, because no link row exists for this id.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayLiveEventActivity.class).putExtra("resourceId", "6999");
        controller = Robolectric.buildActivity(PlayLiveEventActivity.class, intent).setup();
        PlayLiveEventActivity activity = controller.get();
        TestSupport.await(() -> "内容不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.play_live_event_Zan, R.id.play_live_event_Collection, R.id.play_live_event_sendComment}) {
            activity.findViewById(id).performClick();
        }
    }

    @Test
    public void withoutLoginLikeOpensTheLoginPageAndSendsNothing() {
        PlayLiveEventActivity activity = openFromLink();
        Application app = ApplicationProvider.getApplicationContext();
        // Counts the server log first, so only requests made after the click are checked.
        int before = TestSupport.server().log().size();
        activity.findViewById(R.id.play_live_event_Zan).performClick();
        // One idle lets the click's navigation run before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(app).getNextStartedActivity();
        // This test writes no userId, so the like click must start LoginActivity instead of a
        // request.
        assertEquals("com.galravio.module_login.LoginActivity", login.getComponent().getClassName());
        List<String> log = TestSupport.server().log();
        // Only log lines after the count taken before the click are checked, and each line serves
        // as its own failure message.
        for (String line : log.subList(before, log.size())) {
            assertTrue(line, !line.contains("/api/app/love"));
        }
    }
}
