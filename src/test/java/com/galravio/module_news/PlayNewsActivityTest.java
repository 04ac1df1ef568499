/*
 * Robolectric tests that drive the article detail screen against the server that TestSupport
 * starts once for the class. Each test opens the screen the way a list click does: launch builds a
 * script bean, lets PageUtils request the activity, then builds that intent with Robolectric, and
 * open also waits for the title to be filled. Tests then read views, click, and check both the
 * screen and the server's Store (likes, collections, follows, comments). tearDown clears global
 * state after every test, and tests that edit the shared scripts map restore it in finally so
 * later tests see the original data.
 */
package com.galravio.module_news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.blankj.utilcode.util.AppUtils;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.litePalTable.ADCacheTable;
import com.galravio.module_base.Bean.litePalTable.BrowseTable;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.service.ADCacheService;
import com.galravio.module_base.utils.BDVoiceHelper;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.PageUtils;
import com.imuxuan.floatingview.FloatingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import standin.server.Store;

/** 图文详情页面: 从列表打开，正文、网页、相关推荐和评论，以及页面上的操作 */
@RunWith(RobolectricTestRunner.class)
public class PlayNewsActivityTest {
    /**
     * Used by next() to read the intents the application was asked to start.
     */
    private final Application app = ApplicationProvider.getApplicationContext();

    @BeforeClass
    public static void startServer() {
        // Called for its side effect of having the shared server running before any test opens a
        // page.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Empty keys replace the ones set by the share test, so share setup does not carry into
        // the next test.
        BaseApp.initUMeng("", "", "", "", "");
        BDVoiceHelper.stop();
        // FloatingView.get() returns one shared instance, so the player view added by the
        // read-aloud test is removed here before the next test.
        FloatingView.get().remove();
        TestSupport.reset();
    }

    /** 和列表点击文稿一样打开，等详情加载完 */
    public static PlayNewsActivity open(String id) {
        PlayNewsActivity a = launch(id);
        // The detail arrives from the server asynchronously; a non-empty title is the sign that
        // the response has been bound to the views.
        TestSupport.await(() -> text(a, R.id.playNews_title_msg).length() > 0);
        return a;
    }

    private static PlayNewsActivity launch(String id) {
        Application app = ApplicationProvider.getApplicationContext();
        // Waits until Api.shareNews has a value, because the web URL the page loads, which tests
        // assert on, is built from it.
        TestSupport.await(() -> !Api.shareNews.isEmpty());
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceId(id);
        // Type 1 makes PageUtils start PlayNewsActivity; the video tests use 2 for the same call.
        bean.setReleaseSourceType(1);
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        // selectPage only requests the start; getNextStartedActivity takes that intent off the
        // shadow's queue, so next() later sees only starts made after this, and setup() runs
        // create, start and resume.
        return Robolectric.buildActivity(PlayNewsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    public static String text(Activity a, int id) {
        // Casts the found view to TextView; a wrong or missing id fails here with an exception
        // rather than an assertion message.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Returns the resource id the drawable was created from, so tests compare icons against
        // R.mipmap values instead of bitmaps.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ShadowWebView web(Activity a) {
        // The layout holds the SDK's WebView wrapper; getView() gives the underlying
        // android.webkit.WebView, whose shadow records loaded URLs, JavaScript interfaces and
        // reload counts.
        return shadowOf((android.webkit.WebView) ((WebView) a.findViewById(R.id.playNews_webView)).getView());
    }

    private Intent next() {
        // Returns null when nothing further was started, so callers that dereference it fail with
        // a NullPointerException.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void articleShowsDetailsSharePageRelatedAndComments() throws Exception {
        PlayNewsActivity a = open("1001");
        assertEquals("市政府召开常务会议 部署近期重点工作", text(a, R.id.playNews_title_msg));
        assertEquals("本地融媒记者", text(a, R.id.playNews_createdName));
        // The expected text comes from the same formatter applied to the server timestamp, so it
        // follows whatever time zone the JVM uses.
        assertEquals(MyTimeUtil.getStandardDateListDetails("1717200000"), text(a, R.id.playNews_time));
        assertEquals("来源 : 本地融媒", text(a, R.id.playNews_readingVolume));
        // The page loads the share URL with type=0; the copied link in the share test carries
        // type=1.
        assertEquals(Api.shareNews + "?id=1001&bundleID=" + AppUtils.getAppPackageName() + "&type=0", web(a).getLastLoadedUrl());

        RecyclerView comments = a.findViewById(R.id.fragment_comment_Rec);
        // Comments load after the detail, so the test waits for at least two rows before reading
        // them.
        TestSupport.await(() -> comments.getChildCount() >= 2);
        View first = comments.getChildAt(comments.getChildCount() - 1);
        assertEquals("会议内容很实在,期待落实。", text(first, R.id.item_comment_LV1_msg));
        RecyclerView replies = first.findViewById(R.id.item_comment_LV1_reply_Rec);
        assertEquals("同感,希望早日见效。", text(replies.getChildAt(0), R.id.item_comment_LV2_msg));
        // The label is expected to exceed the visible top-level rows by two, e.g. 2 rows must show
        // "4".
        assertEquals("" + (comments.getChildCount() + 2), text(a, R.id.playNews_CommentNum));

        // 正文里的图片：网页调用 Android.openImage 打开大图
        Object bridge = web(a).getJavascriptInterface("Android");
        // Looks the method up by its exact parameter types on the object registered under
        // "Android" and invokes it the way page script would, with the tapped image, all images
        // and the index.
        Method openImage = bridge.getClass().getMethod("openImage", String.class, String[].class, int.class);
        openImage.invoke(bridge, "b.png", new String[]{"a.png", "b.png"}, 1);
        Intent images = next();
        // The image list reaches the viewer joined by commas, and the index travels as "position".
        assertEquals("a.png,b.png", images.getStringExtra("imageUrls"));
        assertEquals(1, images.getIntExtra("position", -1));

        RecyclerView related = a.findViewById(R.id.playNews_Recommend_Rec);
        // Tapping a related item must open another article screen for that item's id.
        related.getChildAt(0).performClick();
        Intent article = next();
        assertEquals(PlayNewsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("1002", article.getStringExtra("resourceId"));
    }

    @Test
    public void anArticleWithoutSpeechTextStillShowsItsDetails() {
        // The store is shared, so the removed "word" value is put back in finally whatever the
        // outcome.
        Map<String, Object> script = TestSupport.server().store().scripts.get("1004");
        Object word = script.remove("word");
        try {
            PlayNewsActivity a = open("1004");
            assertEquals("本地融媒记者", text(a, R.id.playNews_createdName));
            // Without speech text the read-aloud button is hidden while the rest of the details
            // still show.
            assertEquals(View.GONE, a.findViewById(R.id.playNews_speak).getVisibility());
        } finally {
            script.put("word", word);
        }
    }

    @Test
    public void afterAFailedFirstLoadTapsDoNothingAndARefreshLoadsTheArticleAndItsComments() {
        // A logged-in user is set so the taps below take their logged-in path rather than opening
        // the login screen.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        Map<String, Map<String, Object>> scripts = TestSupport.server().store().scripts;
        // launch, not open: id 1999 does not exist yet, so the title never fills and open would
        // keep waiting.
        PlayNewsActivity a = launch("1999");
        // The related list turning GONE marks that the failed first load has finished.
        TestSupport.await(() -> a.findViewById(R.id.playNews_Recommend_Rec).getVisibility() == View.GONE);
        // Follow, like, collect and read aloud are tapped with no article loaded; the test only
        // requires that they do nothing harmful before the refresh.
        for (int id : new int[]{R.id.playNews_go_subscription_detail, R.id.playNews_Zan, R.id.playNews_Collection, R.id.playNews_speak}) {
            a.findViewById(id).performClick();
        }
        // A copy of article 1005 is stored under 1999 so the refresh succeeds; it is removed in
        // finally.
        Map<String, Object> copy = new HashMap<>(scripts.get("1005"));
        copy.put("releaseSourceId", "1999");
        scripts.put("1999", copy);
        try {
            ((SmartRefreshLayout) a.findViewById(R.id.playNews_comment_SmartRefreshLayout)).autoRefresh();
            // The comment list exists only once a load has succeeded, so its appearance shows the
            // refresh worked.
            TestSupport.await(() -> a.findViewById(R.id.fragment_comment_Rec) != null);
            assertEquals(copy.get("title"), text(a, R.id.playNews_title_msg));
            // The browse count for 1999 must be 1: the failed load is not counted, only the
            // successful refresh.
            assertEquals(1, LitePal.where("newsid = ?", "1999").find(BrowseTable.class).get(0).getNum());
        } finally {
            scripts.remove("1999");
        }
    }

    @Test
    public void likeCollectAndFollowGoThroughTheServerAndSurviveAReload() {
        PlayNewsActivity a = open("1003");
        a.findViewById(R.id.playNews_Zan).performClick();
        // Logged out, a like tap opens the login screen instead of calling the server.
        assertTrue(next().getComponent().getClassName().endsWith("LoginActivity"));

        // 用户 10001 已订阅 S1001，没有点赞和收藏 1003
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        PlayNewsActivity b = open("1003");
        // The filled follow icon reflects the subscription the server reports for this user.
        assertEquals(R.mipmap.playnews_isattention, icon(b, R.id.playNews_Attention));
        clickAll(b);
        // Follow is clicked last, so the wait keys on its unfollow toast while checking that like
        // and collect both switched on.
        TestSupport.await(() -> "取消订阅成功".equals(ShadowToast.getTextOfLatestToast()) && icon(b, R.id.playNews_Zan) == R.mipmap.playnews_iszan
                && icon(b, R.id.playNews_Collection) == R.mipmap.playnews_iscollection);
        Store store = TestSupport.server().store();
        // The server store must agree with the icons: like and collection recorded, subscription
        // removed.
        assertTrue(store.has(store.loves, "10001", "1003") && store.has(store.collections, "10001", "1003") && !store.has(store.follows, "10001", "S1001"));

        // A fresh screen reads its state from the server, so matching icons prove the changes were
        // stored, not only drawn.
        PlayNewsActivity c = open("1003");
        assertEquals(R.mipmap.playnews_iszan, icon(c, R.id.playNews_Zan));
        assertEquals(R.mipmap.playnews_iscollection, icon(c, R.id.playNews_Collection));
        assertEquals(R.mipmap.playnews_attention, icon(c, R.id.playNews_Attention));
        // A second round of taps reverses all three toggles.
        clickAll(c);
        TestSupport.await(() -> "订阅成功".equals(ShadowToast.getTextOfLatestToast()) && icon(c, R.id.playNews_Zan) == R.mipmap.playnews_zan
                && icon(c, R.id.playNews_Collection) == R.mipmap.playnews_collection);
        assertTrue(!store.has(store.loves, "10001", "1003") && store.has(store.follows, "10001", "S1001"));
    }

    private static void clickAll(Activity a) {
        // Order matters to the callers: follow comes last so its toast is the one they wait for.
        a.findViewById(R.id.playNews_Zan).performClick();
        a.findViewById(R.id.playNews_Collection).performClick();
        a.findViewById(R.id.playNews_Attention).performClick();
    }

    @Test
    public void sentCommentShowsInTheListAndAnEmptyOneIsRefused() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        PlayNewsActivity a = open("1002");
        EditText box = a.findViewById(R.id.playNews_edComment);
        // The send is triggered by an Enter key release on the input box.
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER);
        box.dispatchKeyEvent(enter);
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());

        box.setText("学位够用了");
        // The counter shows typed characters against the limit of 50; the five-character text
        // gives "5/50".
        assertEquals("5/50", text(a, R.id.playNews_edComment_size));
        box.dispatchKeyEvent(enter);
        RecyclerView comments = a.findViewById(R.id.fragment_comment_Rec);
        // The sent comment appears as the top row of the list.
        TestSupport.await(() -> comments.getChildCount() > 0 && "学位够用了".equals(text(comments.getChildAt(0), R.id.item_comment_LV1_msg)));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // A successful send clears the input box.
        assertEquals("", box.getText().toString());
        // Only a lower bound is checked: at least the new comment is counted.
        assertTrue(Integer.parseInt(text(a, R.id.playNews_CommentNum)) >= 1);
    }

    @Test
    public void commentButtonJumpsToTheCommentsAndBack() {
        PlayNewsActivity a = open("1001");
        NestedScrollView scroll = a.findViewById(R.id.playNews_NestedScrollView);
        View commentLayout = a.findViewById(R.id.playNews_Comment_Layout);
        // Waiting for comments first makes the saved count the loaded value rather than an early
        // placeholder.
        TestSupport.await(() -> ((RecyclerView) a.findViewById(R.id.fragment_comment_Rec)).getChildCount() > 0);
        String count = text(a, R.id.playNews_CommentNum);
        // The first tap scrolls to the comments and the label switches to "正文"; the second tap
        // returns to the top and restores the count.
        a.findViewById(R.id.playNews_locateComment).performClick();
        frames(scroll);
        assertEquals(commentLayout.getTop(), scroll.getScrollY());
        assertEquals("正文", text(a, R.id.playNews_CommentNum));
        a.findViewById(R.id.playNews_locateComment).performClick();
        frames(scroll);
        assertEquals(0, scroll.getScrollY());
        assertEquals(count, text(a, R.id.playNews_CommentNum));
    }

    /** 一秒的动画帧(Robolectric 不绘制，滚动动画由 computeScroll 推进) */
    private static void frames(NestedScrollView scroll) {
        // 60 frames of 16 ms is about 0.96 s: computeScroll advances the scroller and idleFor
        // advances the main looper clock between frames.
        for (int i = 0; i < 60; i++) {
            scroll.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void shareDialogSharesCopiesTheLinkAndSetsTheFontSize() {
        // Non-empty keys let the share actions run; tearDown resets them to empty afterwards.
        BaseApp.initUMeng("umKey", "qqId", "qqKey", "wxId", "wxKey");
        PlayNewsActivity a = open("1001");
        shareItem(a, 1);
        // Item 1 is the chat share; the test waits for its success toast.
        TestSupport.await(() -> "WEIXIN 分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Item 3 copies the link, which must carry type=1 rather than the page's type=0.
        shareItem(a, 3);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Api.shareNews + "?id=1001&bundleID=" + AppUtils.getAppPackageName() + "&type=1",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        a.findViewById(R.id.playNews_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_Other_Rec)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog font = ShadowDialog.getLatestDialog();
        View slider = font.findViewById(R.id.dialog_bottom_FontSize_Select);
        // Five pixels inside the right padding is the far end of the slider track, choosing the
        // largest size.
        float x = slider.getWidth() - slider.getPaddingRight() - 5;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap at that position.
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 20, 0));
        // Changing the size reloads the web content exactly once.
        assertEquals(1, web(a).getReloadInvocations());
        font.findViewById(R.id.dialog_bottom_FontSize_Cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The choice is stored as 150 under "newsFontSize" once the dialog is closed.
        assertEquals(150, BaseApp.AppSp.getInt("newsFontSize", 0));
        // A newly opened article applies the stored value as the web view's text zoom.
        assertEquals(150, ((WebView) open("1001").findViewById(R.id.playNews_webView)).getSettings().getTextZoom());
    }

    /** 打开分享框，点第 i 个(朋友圈、微信、QQ、复制链接) */
    private static void shareItem(Activity a, int i) {
        // Each call reopens the bottom dialog, so item indexes always refer to a fresh share list.
        a.findViewById(R.id.playNews_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bottom_Share_Rec)).getChildAt(i).performClick();
    }

    @Test
    public void readAloudSpeaksTheArticleInTheFloatingPlayer() {
        PlayNewsActivity a = open("1001");
        // Reading aloud shows the article title in the title bar and in the floating player.
        a.findViewById(R.id.playNews_speak).performClick();
        TestSupport.await(() -> BDVoiceHelper.isPlaying);
        assertEquals(text(a, R.id.playNews_title_msg), text(a, R.id.playNews_title));
        assertEquals(text(a, R.id.playNews_title_msg), text(FloatingView.get().getView(), R.id.floating_Name));
    }

    @Test
    public void cachedAdShowsAndCloses() throws Exception {
        // 广告服务缓存服务器的广告(和启动时一样)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // onHandleWork is not public, so it is made accessible and invoked directly on a service
        // built by Robolectric.
        Method work = ADCacheService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(Robolectric.setupService(ADCacheService.class), new Intent());
        // Area "4" is the ad area this screen shows; the test waits until exactly one cached row
        // exists for it.
        TestSupport.await(() -> LitePal.where("webAdvertArea = ?", "4").find(ADCacheTable.class).size() == 1);
        PlayNewsActivity a = open("1001");
        assertEquals(View.VISIBLE, a.findViewById(R.id.playNews_AD_Layout).getVisibility());
        assertEquals("广告", text(a, R.id.playNews_AD_Close));
        // 刷新后广告重新倒计时 5 秒，上一次的计时停止，不会叠加
        SmartRefreshLayout refresh = a.findViewById(R.id.playNews_comment_SmartRefreshLayout);
        refresh.autoRefresh();
        TestSupport.await(() -> !refresh.isRefreshing());
        // 3.5 s after the refresh finishes is still under the 5 s countdown, so the ad must still
        // be showing.
        TestSupport.waitMillis(3500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.playNews_AD_Layout).getVisibility());
        a.findViewById(R.id.playNews_AD_Close).performClick();
        // Tapping the close label hides the ad at once.
        assertEquals(View.GONE, a.findViewById(R.id.playNews_AD_Layout).getVisibility());
    }
}
