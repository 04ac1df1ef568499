/*
 * Seeds comments on the test server through the app's own HTTP client, then opens the play-news
 * page for that item and checks its comment list. One test pages through 23 comments in pages of
 * 10; the other checks that a comment's replies show 10 at a time until "more" is tapped and that
 * a logged-in like updates a reply's count and icon. Each test seeds under its own owner id, so
 * their comments do not mix, and shared state is reset after each test.
 */
package com.galravio.module_comment;

import static com.galravio.module_news.PlayNewsActivityTest.open;
import static com.galravio.module_news.PlayNewsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_news.PlayNewsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** 评论列表: 分页(两种加载更多的消息)、回复的"查看更多"、回复点赞 */
@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** 用户 10002 在服务器上发评论(parentId 非空为回复)，返回评论编号 */
    private static String comment(String ownerId, String content, String parentId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", "10002");
        map.put("ownerId", ownerId);
        map.put("content", content);
        map.put("parentId", parentId);
        // A one-element array lets the anonymous listener hand its result back to this method.
        String[] reply = new String[1];
        OkhttpUtils.getInstener().doPostJson(Api.SendComment, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                reply[0] = s;
            }

            @Override
            public void OnFailed(Exception e) {
                reply[0] = "" + e;
            }
        });
        TestSupport.await(() -> reply[0] != null);
        return (String) ((Map<?, ?>) GsonUtils.getInstance().fromJson(reply[0]).get("data")).get("commentId");
    }

    @Test
    public void commentsLoadPageByPage() {
        // 23 comments give pages of 10, 10 and 3.
        for (int i = 0; i < 23; i++) {
            comment("1010", "第" + i + "条", "");
        }
        PlayNewsActivity a = open("1010");
        RecyclerView list = a.findViewById(R.id.fragment_comment_Rec);
        TestSupport.await(() -> list.getAdapter().getItemCount() == 10);
        // The comment count header shows the total of 23, not the size of a page.
        assertEquals("23", text(a, R.id.playNews_CommentNum));
        SmartRefreshLayout refresh = a.findViewById(R.id.playNews_comment_SmartRefreshLayout);
        refresh.autoLoadMore();
        TestSupport.await(() -> list.getAdapter().getItemCount() == 20 && !refresh.isLoading());

        // 上一次加载更多收起(要走动画时间)后再加载下一页
        TestSupport.await(() -> {
            // Advancing the main looper one second at a time lets the footer's collapse animation
            // finish; autoLoadMore is only accepted once the state is back to None, which is why
            // its return value is asserted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return refresh.getState() == RefreshState.None;
        });
        assertTrue(refresh.autoLoadMore());
        TestSupport.await(() -> list.getAdapter().getItemCount() == 23 && !refresh.isLoading());
        // 没有更多了：列表不变，加载更多结束
        refresh.autoLoadMore();
        // A fourth load-more finds nothing, so the list stays at 23, and the first row is 第22条,
        // the last one seeded, so the newest comment comes first.
        TestSupport.await(() -> !refresh.isLoading());
        assertEquals(23, list.getAdapter().getItemCount());
        assertEquals("第22条", text(list.getChildAt(0), R.id.item_comment_LV1_msg));
    }

    @Test
    public void repliesShowTenAtATimeAndALikedReplyReloadsWithItsCount() {
        String top = comment("1011", "城市变化真大", "");
        for (int i = 0; i < 11; i++) {
            comment("1011", "回复" + i, top);
        }
        // Logs in as 10001, a different user from the seeding user 10002, so the like below is
        // this user's first.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        PlayNewsActivity a = open("1011");
        RecyclerView list = a.findViewById(R.id.fragment_comment_Rec);
        // Only the single top-level comment is a row; its 11 replies sit in the nested list inside
        // it.
        TestSupport.await(() -> list.getChildCount() == 1);
        RecyclerView replies = list.getChildAt(0).findViewById(R.id.item_comment_LV1_reply_Rec);
        View more = list.getChildAt(0).findViewById(R.id.item_comment_LV1_reply_more);
        assertEquals(10, replies.getAdapter().getItemCount());
        more.performClick();
        // Idling runs the posted update, after which the nested list shows the 11th reply and
        // "more" is hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(11, replies.getAdapter().getItemCount());
        assertEquals(View.GONE, more.getVisibility());

        View reply = replies.getChildAt(0);
        assertEquals("回复0", text(reply, R.id.item_comment_LV2_msg));
        assertEquals("0", text(reply, R.id.item_comment_LV2_likeNum));
        reply.findViewById(R.id.item_comment_LV2_like_layout).performClick();
        // The reply is looked up again on each check because the like reloads the replies and
        // replaces the view that was clicked; the test waits for a count of 1, then checks the
        // liked icon.
        TestSupport.await(() -> "1".equals(text(firstReply(list), R.id.item_comment_LV2_likeNum)));
        ImageView like = firstReply(list).findViewById(R.id.item_comment_LV2_likeImg);
        assertEquals(R.mipmap.comment_like, shadowOf(like.getDrawable()).getCreatedFromResId());
    }

    private static View firstReply(RecyclerView list) {
        return ((RecyclerView) list.getChildAt(0).findViewById(R.id.item_comment_LV1_reply_Rec)).getChildAt(0);
    }
}
