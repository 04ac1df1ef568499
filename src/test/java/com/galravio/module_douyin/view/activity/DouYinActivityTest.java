/*
 * Exercises the vertical short-video page opened from column "3"'s video grid. It checks that one
 * video plays per page and pauses with the activity, that reaching the last loaded page loads the
 * rest of the column, that back hands the list to the grid, and that the comment sheet handles
 * replies, likes and login. openGrid and openFeed follow the user's path: each reads the intent
 * the app started from the application shadow and builds the next activity from it. The controller
 * field holds the feed so tearDown can destroy it before TestSupport resets shared state.
 */
package com.galravio.module_douyin.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.activity.MoreDataListActivity;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.adapter.DouYinRecAdapter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** 小视频: 从小视频宫格(栏目 "3")点开，竖屏一页一个视频，翻到底加载更多，评论弹窗(回复、点赞)，返回时列表交回宫格 */
@RunWith(RobolectricTestRunner.class)
public class DouYinActivityTest {
    /**
     * Application whose shadow records every started intent, read back by next().
     */
    private final Application app = ApplicationProvider.getApplicationContext();
    /**
     * Set by openFeed; it stays null if a test fails before the feed opens, which tearDown checks.
     */
    private ActivityController<DouYinActivity> controller;

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Skips a feed that is already destroyed, as the first test destroys its own feed before
        // finishing.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        TestSupport.reset();
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** 栏目页打开小视频宫格，点第 position 个视频 */
    private RecyclerView openGrid() {
        // The column intent is read back with next() and built into MoreDataListActivity; the wait
        // needs both the grid view and its first 10 rows.
        PageUtils.getInstance().toColumnActivity(null, false, "3");
        MoreDataListActivity grid = Robolectric.buildActivity(MoreDataListActivity.class, next()).setup().get();
        TestSupport.await(() -> grid.findViewById(com.galravio.module_base.R.id.fragment_componentView_root_Rec) != null
                && ((RecyclerView) grid.findViewById(com.galravio.module_base.R.id.fragment_componentView_root_Rec)).getAdapter().getItemCount() == 10);
        return grid.findViewById(com.galravio.module_base.R.id.fragment_componentView_root_Rec);
    }

    private DouYinActivity openFeed(RecyclerView grid, int position) {
        // Robolectric does no layout on its own, so after scrolling the grid is measured and laid
        // out at 1080x1920 to create the holder at position before it is clicked.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = next();
        assertEquals(DouYinActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, and idling the main looper then lets the feed bind
        // its first page.
        controller = Robolectric.buildActivity(DouYinActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns null while the page at position is not attached, which the scroll waits use to tell
     * when it has arrived.
     */
    private static DouYinRecAdapter.ViewHolder page(DouYinActivity feed, int position) {
        RecyclerView pages = feed.findViewById(R.id.DouYin_dataRec);
        return (DouYinRecAdapter.ViewHolder) pages.findViewHolderForAdapterPosition(position);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theFeedPagesOneVideoAtATimeLoadsMoreAtTheEndAndHandsTheListBackToTheGrid() {
        RecyclerView grid = openGrid();
        DouYinActivity feed = openFeed(grid, 0);
        RecyclerView pages = feed.findViewById(R.id.DouYin_dataRec);
        // Only one child is attached at a time, because each page fills the screen.
        assertEquals(1, pages.getChildCount());
        DouYinRecAdapter.ViewHolder first = page(feed, 0);
        assertEquals("航拍城市新地标", text(first.itemView, R.id.item_douyin_title));
        // Waits for the first video to reach the playing state; its cover thumbnail is hidden
        // while it plays.
        TestSupport.await(() -> first.video_player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);
        assertEquals(View.GONE, first.video_player_Thumb.getVisibility());

        // 离开页面暂停，回来继续
        controller.pause();
        // Pausing the activity pauses the player at once, and resuming restarts it, with no
        // waiting in between.
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, first.video_player.getCurrentState());
        controller.resume();
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, first.video_player.getCurrentState());

        // 翻到下一页: 这一页播放，上一页回到封面
        pages.smoothScrollToPosition(1);
        // The smooth scroll advances only as the looper is idled in 100 ms steps, until page 1 is
        // attached and playing.
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page(feed, 1) != null && page(feed, 1).video_player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
        });
        // The global video manager now points at page 1's player, while page 0 is back in the
        // normal state with its cover showing.
        assertTrue(GSYVideoManager.instance().listener() == page(feed, 1).video_player);
        assertEquals(View.GONE, page(feed, 1).video_player_Thumb.getVisibility());
        assertEquals(View.VISIBLE, first.video_player_Thumb.getVisibility());
        assertEquals(GSYVideoView.CURRENT_STATE_NORMAL, first.video_player.getCurrentState());

        // 到最后一页时加载下一页 (宫格已加载 10 条，栏目共 14 条)；回来之前再滚动也只加载一次
        pages.scrollToPosition(9);
        // After jumping to position 9, the last of the 10 rows handed over by the grid, a fresh
        // measure and layout plus a one-pixel scroll up and back down fire the scroll callbacks
        // that start the load-more.
        pages.measure(View.MeasureSpec.makeMeasureSpec(pages.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pages.getHeight(), View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, pages.getWidth(), pages.getHeight());
        pages.scrollBy(0, -1);
        pages.scrollBy(0, 1);
        TestSupport.await(() -> pages.getAdapter().getItemCount() >= 14);
        // The half-second pause gives a second request time to land; the count must then be
        // exactly 14 (10 + 4), not more.
        TestSupport.waitMillis(500);
        assertEquals(14, pages.getAdapter().getItemCount());

        // 返回: 宫格换成小视频页面的列表
        feed.findViewById(R.id.douyin_back).performClick();
        // Back finishes the feed, and after idling the grid holds the feed's 14 rows instead of
        // its own 10.
        assertTrue(feed.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(14, grid.getAdapter().getItemCount());
        // 关闭后不再接收页面暂停/恢复事件
        controller.pause().stop().destroy();
        // After destroy the feed adapter must no longer be registered on the default EventBus, so
        // pause and resume events no longer reach it; tearDown then skips this destroyed feed.
        assertFalse(EventBus.getDefault().isRegistered(pages.getAdapter()));
    }

    @Test
    public void openedAtALaterVideoTheFirstOnePlaysWhenScrolledBackTo() {
        // Opened at position 1, the earlier video must also start playing when the user scrolls
        // back to it, not only videos reached by scrolling forward.
        DouYinActivity feed = openFeed(openGrid(), 1);
        RecyclerView pages = feed.findViewById(R.id.DouYin_dataRec);
        pages.smoothScrollToPosition(0);
        TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return page(feed, 0) != null && page(feed, 0).video_player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING;
        });
    }

    @Test
    public void eachVideosCommentsOpenInTheSheetWithRepliesAndLikes() {
        // The server store's comment map is edited in place: three replies to C1005 are added
        // before the feed opens. The finally block removes every entry whose parentId is C1005,
        // including the reply this test sends, and takes 10001 off C1005's likers, so later tests
        // see the store unchanged.
        Map<String, Map<String, Object>> comments = TestSupport.server().store().comments;
        for (int i = 1; i <= 3; i++) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentId", "DY" + i);
            c.put("ownerId", "2001");
            c.put("type", "2");
            c.put("userId", "10002");
            c.put("info", "回复" + i);
            c.put("time", 1717200800L + i);
            c.put("parentId", "C1005");
            c.put("replyToId", "C1005");
            c.put("_likers", new HashSet<String>());
            comments.put("DY" + i, c);
        }
        try {
            DouYinActivity feed = openFeed(openGrid(), 0);
            page(feed, 0).itemView.findViewById(R.id.item_douyin_comment).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView list = sheet.findViewById(R.id.dialog_dy_comment_Rec);
            // One top-level comment appears, and the header reads 4 while the three seeded replies
            // are present.
            TestSupport.await(() -> list.getChildCount() == 1);
            assertEquals("4条评论", text(sheet.getWindow().getDecorView(), R.id.dialog_dy_comment_num));
            View row = list.getChildAt(0);
            assertEquals("画面很美!", text(row, R.id.item_dy_comment_LV1_msg));

            // 回复先显示 2 条，展开再显示其余的
            RecyclerView replies = row.findViewById(R.id.item_dy_comment_LV1_reply_Rec);
            View more = row.findViewById(R.id.item_dy_comment_LV1_reply_more);
            shadowOf(Looper.getMainLooper()).idle();
            // Replies start at 2 with "more" visible; one tap shows all 3 and hides "more".
            assertEquals(2, replies.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, more.getVisibility());
            more.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, replies.getAdapter().getItemCount());
            assertEquals(View.GONE, more.getVisibility());

            // 未登录点赞去登录
            row.findViewById(R.id.item_dy_comment_LV1_like_layout).performClick();
            // With no userId stored, tapping like opens the login page instead of sending a like.
            assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));

            BaseApp.userSP.edit().putString("userId", "10001").commit();
            // After a userId is stored, the same button likes the comment: the count becomes 1,
            // the liked icon shows, and the server lists 10001 among C1005's likers.
            row.findViewById(R.id.item_dy_comment_LV1_like_layout).performClick();
            TestSupport.await(() -> "1".equals(text(row, R.id.item_dy_comment_LV1_likeNum)));
            assertEquals(R.mipmap.comment_like, shadowOf(((ImageView) row.findViewById(R.id.item_dy_comment_LV1_likeImg)).getDrawable()).getCreatedFromResId());
            assertTrue(((Set<?>) comments.get("C1005").get("_likers")).contains("10001"));

            // 回复: 空的不发，发出的加在回复列表最上面
            row.findViewById(R.id.item_dy_comment_LV1_reply).performClick();
            Dialog input = ShadowDialog.getLatestDialog();
            // Sending with an empty field only shows the toast, and the input dialog stays open.
            input.findViewById(R.id.dialog_dy_reply_send).performClick();
            assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
            ((EditText) input.findViewById(R.id.dialog_dy_reply_ed)).setText("我也去过");
            input.findViewById(R.id.dialog_dy_reply_send).performClick();
            // The wait needs the input dialog closed and 4 replies, with the new reply shown
            // first.
            TestSupport.await(() -> !input.isShowing() && replies.getChildCount() == 4);
            View reply = replies.getChildAt(0);
            assertEquals("我也去过", text(reply, R.id.item_dy_comment_LV2_msg));
            Map<String, Object> sent = null;
            // The sent reply is found in the store by its text, then checked to be under owner
            // 2001 with parentId C1005.
            for (Map<String, Object> c : comments.values()) {
                if ("我也去过".equals(c.get("info"))) {
                    sent = c;
                }
            }
            assertEquals("2001", sent.get("ownerId"));
            assertEquals("C1005", sent.get("parentId"));

            // 给回复点赞
            reply.findViewById(R.id.item_dy_comment_LV2_like_layout).performClick();
            TestSupport.await(() -> "1".equals(text(reply, R.id.item_dy_comment_LV2_likeNum)));
        } finally {
            // Removing by parentId also removes the reply sent during the test, whose id is not
            // known in advance.
            comments.values().removeIf(c -> "C1005".equals(c.get("parentId")));
            ((Set<?>) comments.get("C1005").get("_likers")).remove("10001");
        }
    }
}
