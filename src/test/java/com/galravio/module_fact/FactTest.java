/*
 * Robolectric tests that drive the fact list, liking, detail-with-comments and posting pages
 * against the server from TestSupport, whose Store holds facts and comments keyed by id. Pages are
 * opened the way the app opens them: a click or a PageUtils call starts an activity, next takes
 * that intent, and start builds the activity from it and records its controller. setUp snapshots
 * the Store's ids so that tearDown can remove whatever a test added, destroy the activities newest
 * first, bring the server back online and call TestSupport.reset. Lists are measured with layout
 * before any row is read.
 */
package com.galravio.module_fact;

import static com.eltetia.yunlicheng.MainActivityTest.click;
import static com.eltetia.yunlicheng.MainActivityTest.showingDialogWith;
import static com.eltetia.yunlicheng.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.MainActivity;
import com.eltetia.yunlicheng.MainActivityTest;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.MyWidgetView.video.SampleCoverVideo;
import com.king.view.circleprogressview.CircleProgressView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.Store;

/** 有料(大家说)：列表、点赞、详情和评论、发布图片或视频，对着服务器的替身 */
@RunWith(RobolectricTestRunner.class)
public class FactTest {
    /**
     * Controllers of every activity built by start, in start order, so tearDown can take them down
     * newest first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Fact ids present before the test. tearDown keeps only these, and newestFact treats any other
     * id as added by the test.
     */
    private final Set<String> factsBefore = new HashSet<>();
    /**
     * Comment ids present before the test, used by tearDown in the same way as factsBefore.
     */
    private final Set<String> commentsBefore = new HashSet<>();

    @BeforeClass
    public static void startServer() {
        // Calling TestSupport.server() once per class makes the server available before the first
        // test reads its store or base URL.
        TestSupport.server();
    }

    @Before
    public void setUp() {
        // The snapshot is taken before any page runs, so no request made during the test can end
        // up in it.
        factsBefore.addAll(store().facts.keySet());
        commentsBefore.addAll(store().comments.keySet());
    }

    /** 本测试发的料、评论和加的旧料都从替身里去掉，别的测试看到的还是种子数据 */
    @After
    public void tearDown() {
        // Walking backwards pauses, stops and destroys a page before the page that opened it.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        // retainAll on the live key set removes the added entries from the store map itself, not
        // from a copy.
        store().facts.keySet().retainAll(factsBefore);
        store().comments.keySet().retainAll(commentsBefore);
        // Without this, a test that failed while offline would leave later tests unable to reach
        // the server.
        TestSupport.server().setOffline(false);
        TestSupport.reset();
    }

    @Test
    public void theExposedHomeLinkListsPicturesAndAVideoAndPagesTheFacts() {
        // Eight extra text-only facts ensure there are more facts than the first page of ten can
        // show.
        for (int i = 0; i < 8; i++) {
            oldFact(i);
        }
        // The count includes the eight added facts and bounds the size expected after the second
        // page loads.
        int total = store().facts.size();
        FactActivity page = openFactActivity();
        RecyclerView rec = page.findViewById(R.id.fragment_fact_list_rec);
        // The first page holds ten rows, so paging is by ten.
        assertEquals(10, rec.getAdapter().getItemCount());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_fact_list_noValue).getVisibility());

        View pictures = row(rec, "城东公园的荷花开了,周末可以去看看。");
        RecyclerView grid = pictures.findViewById(com.galravio.module_base.R.id.fact_list_fileList);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Clicking the second picture (index 1) should open the viewer at position 1 with all
        // three URLs of the fact joined by commas.
        layout(grid).getChildAt(1).performClick();
        Intent viewer = next("com.galravio.module_base.view.activity.PlayImagesActivity");
        String base = TestSupport.server().baseUrl();
        assertEquals(base + "/files/img/fact_F1001_1.png," + base + "/files/img/fact_F1001_2.png," + base + "/files/img/fact_F1001_3.png",
                viewer.getStringExtra("imageUrls"));
        assertEquals(1, viewer.getIntExtra("position", -1));

        View video = row(rec, "雨后的老街,石板路亮晶晶的。");
        // The video fact hides its picture grid and shows the player instead.
        assertEquals(View.GONE, video.findViewById(com.galravio.module_base.R.id.fact_list_fileList).getVisibility());
        SampleCoverVideo player = video.findViewById(com.galravio.module_base.R.id.fact_list_file_item_video);
        player.getStartButton().performClick();
        TestSupport.await(() -> player.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING);

        SmartRefreshLayout refresh = page.findViewById(R.id.fragment_fact_list_SmartRefreshLayout);
        // 断网时加载失败，联网后再加载的还是第 2 页
        TestSupport.server().setOffline(true);
        refresh.autoLoadMore();
        TestSupport.await(() -> !refresh.isLoading());
        TestSupport.server().setOffline(false);
        // Runs the main-thread work that the failed load queued within the next second before the
        // second autoLoadMore starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        refresh.autoLoadMore();
        TestSupport.await(() -> !refresh.isLoading());
        // Two pages hold up to 20 rows. The min covers a store with fewer facts in total. 旧料7 has
        // the earliest time of the added facts, so it is expected only once the second page has
        // arrived.
        assertEquals(Math.min(20, total), rec.getAdapter().getItemCount());
        assertTrue(texts(layout(rec)).contains("旧料7"));
        refresh.autoRefresh();
        TestSupport.await(() -> !refresh.isRefreshing());
        // A refresh drops the list back to the first page of ten.
        assertEquals(10, rec.getAdapter().getItemCount());
    }

    @Test
    public void aLikeOnTheFactTabTogglesThroughTheServerAndShowsTheCount() {
        // Login here is only a userId in userSP. commit writes it synchronously, so the page sees
        // it at once.
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        MainActivity main = MainActivityTest.start(started, true);
        // Going through the bottom tab checks the same list as it appears inside MainActivity
        // rather than in FactActivity.
        click(main.findViewById(com.eltetia.yunlicheng.R.id.main_bottomTab), "大家说");
        RecyclerView rec = main.findViewById(R.id.fragment_fact_list_rec);
        // The adapter may not be attached yet when the tab opens, hence the null check.
        TestSupport.await(() -> rec.getAdapter() != null && rec.getAdapter().getItemCount() > 0);
        View lotus = row(rec, "城东公园的荷花开了,周末可以去看看。");
        TextView count = lotus.findViewById(com.galravio.module_base.R.id.fact_list_likeCount);
        // The seed data gives F1001 one like. The count goes 1 → 2 → 1 as the same user likes and
        // then unlikes.
        assertEquals("1", count.getText().toString());

        lotus.findViewById(com.galravio.module_base.R.id.fact_list_like_Layout).performClick();
        TestSupport.await(() -> "2".equals(count.getText().toString()));
        // The toggle is checked in the store's liker set as well as on screen.
        assertTrue(likers("F1001").contains("10001"));

        lotus.findViewById(com.galravio.module_base.R.id.fact_list_like_Layout).performClick();
        TestSupport.await(() -> "1".equals(count.getText().toString()));
        assertFalse(likers("F1001").contains("10001"));
    }

    @Test
    public void loggedOutALikeOrAPostOpensLogin() {
        // No userId is written in this test.
        FactActivity page = openFactActivity();
        RecyclerView rec = page.findViewById(R.id.fragment_fact_list_rec);
        View lotus = row(rec, "城东公园的荷花开了,周末可以去看看。");
        lotus.findViewById(com.galravio.module_base.R.id.fact_list_like_Layout).performClick();
        next("com.galravio.module_login.LoginActivity");
        // The count stays at 1 because the click led to login and not to a like request.
        assertEquals("1", ((TextView) lotus.findViewById(com.galravio.module_base.R.id.fact_list_likeCount)).getText().toString());

        page.findViewById(R.id.fragment_fact_list_toUpFact_text).performClick();
        next("com.galravio.module_login.LoginActivity");
    }

    @Test
    public void aRowOpensTheFactWithItsCommentsAndANewCommentJoinsThem() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        FactActivity page = openFactActivity();
        // The row click starts FactMsgActivity, and start builds it from that started intent.
        row(page.findViewById(R.id.fragment_fact_list_rec), "城东公园的荷花开了,周末可以去看看。").performClick();
        FactMsgActivity msg = start(FactMsgActivity.class);
        RecyclerView comments = msg.findViewById(com.galravio.module_comment.R.id.fragment_comment_Rec);
        // The comment 这是哪里? comes from the seed data for F1001.
        TestSupport.await(() -> texts(layout(comments)).contains("这是哪里?"));
        assertTrue(texts(msg.findViewById(R.id.factMsg_factDataLayout)).contains("城东公园的荷花开了,周末可以去看看。"));

        msg.findViewById(R.id.factMsg_sendComment).performClick();
        // An empty comment is refused with a toast.
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());

        EditText edit = msg.findViewById(R.id.factMsg_edComment);
        edit.setText("我也想去看看");
        // The counter shows typed length against a limit of 50: 我也想去看看 is six characters, so it
        // reads 6/50.
        assertEquals("6/50", ((TextView) msg.findViewById(R.id.factMsg_edComment_size)).getText().toString());
        msg.findViewById(R.id.factMsg_sendComment).performClick();
        TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send clears the input box.
        assertEquals("", edit.getText().toString());
        TestSupport.await(() -> texts(layout(comments)).contains("我也想去看看"));
    }

    @Test
    public void picturesArePostedWithProgressAndTheNewFactTopsTheListWithItsFiles() throws IOException {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        FactActivity page = openFactActivity();
        page.findViewById(R.id.fragment_fact_list_toUpFact_text).performClick();
        UpFactActivity up = start(UpFactActivity.class);
        assertEquals("发布大家说", ((TextView) up.findViewById(R.id.upFact_title)).getText().toString());

        ((EditText) up.findViewById(R.id.upFact_textMsg)).setText("  街角新开了一家面馆  ");
        // Three picked files whose contents A, B and C let the downloads prove which files were
        // uploaded.
        Uri[] picks = {file("a.png", "A"), file("b.png", "B"), file("c.png", "C")};
        pickFromAlbum(up, R.id.upFact_selectImg, picks);
        RecyclerView files = up.findViewById(R.id.upFact_fileList);
        assertEquals(3, files.getAdapter().getItemCount());
        // Once pictures are picked, the video button is hidden.
        assertEquals(View.GONE, up.findViewById(R.id.upFact_selectVideo).getVisibility());
        // Deleting the middle picture (b.png) leaves a.png and c.png, and the download checks rely
        // on that.
        layout(files).getChildAt(1).findViewById(R.id.item_factFile_delete).performClick();
        assertEquals(2, files.getAdapter().getItemCount());

        up.findViewById(R.id.upFact_commit).performClick();
        // The dialog may already be dismissed by the time the upload finishes, hence
        // shownDialogWith rather than showingDialogWith.
        View dialog = shownDialogWith("上传中...");
        CircleProgressView progress = dialog.findViewById(R.id.kzDialog_ProgressDialog_Layout);
        TestSupport.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(up.isFinishing());
        // The progress view ends at 100 once the upload has finished.
        assertEquals(100, progress.getProgress());

        SmartRefreshLayout refresh = page.findViewById(R.id.fragment_fact_list_SmartRefreshLayout);
        refresh.autoRefresh();
        TestSupport.await(() -> !refresh.isRefreshing());
        RecyclerView rec = page.findViewById(R.id.fragment_fact_list_rec);
        // After a refresh the new fact is expected as the first row.
        View top = layout(rec).getChildAt(0);
        assertTrue(texts(top).contains("街角新开了一家面馆"));
        RecyclerView grid = top.findViewById(com.galravio.module_base.R.id.fact_list_fileList);
        layout(grid).getChildAt(0).performClick();
        String[] urls = next("com.galravio.module_base.view.activity.PlayImagesActivity").getStringExtra("imageUrls").split(",");
        assertEquals(2, urls.length);
        // The first stored URL ends with /1_a.png, the picked name behind an index.
        assertTrue(urls[0], urls[0].endsWith("/1_a.png"));
        // The downloaded bytes prove what was stored: A and then C, with B deleted.
        assertEquals("A", download(urls[0]));
        assertEquals("C", download(urls[1]));
    }

    @Test
    public void anEmptyPostIsRefusedAndPicturesStopAtSixAndExcludeAVideo() {
        UpFactActivity up = openUpFact();
        up.findViewById(R.id.upFact_commit).performClick();
        assertEquals("整点料再发布吧~", ShadowToast.getTextOfLatestToast());
        // No upload dialog may appear for an empty post.
        assertNull(showingDialogWith("上传中..."));

        // Seven pictures are one more than the limit of six.
        Uri[] seven = new Uri[7];
        for (int i = 0; i < 7; i++) {
            seven[i] = file("p" + i + ".png", "P" + i);
        }
        pickFromAlbum(up, R.id.upFact_selectImg, seven);
        // Only six of the seven picks are kept.
        assertEquals(6, ((RecyclerView) up.findViewById(R.id.upFact_fileList)).getAdapter().getItemCount());
        assertEquals(View.GONE, up.findViewById(R.id.upFact_selectVideo).getVisibility());

        // Trying to add a picture past the limit gives a toast before the source menu can open.
        up.findViewById(R.id.upFact_selectImg).performClick();
        assertEquals("最多只能选择 6 张图片", ShadowToast.getTextOfLatestToast());
        assertNull(showingDialogWith("从相册选择"));
    }

    @Test
    public void aVideoMustLastThreeToThirtySecondsAndARecordingIsPostedAsAVideo() throws IOException {
        UpFactActivity up = openUpFact();
        Uri longVideo = file("long.mp4", "L");
        // Robolectric's retriever returns the duration registered for this data source: 31000 ms,
        // over the 30-second limit.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(up, longVideo), MediaMetadataRetriever.METADATA_KEY_DURATION, "31000");
        pickFromAlbum(up, R.id.upFact_selectVideo, longVideo);
        assertEquals("视频时长不能超过30秒", ShadowToast.getTextOfLatestToast());
        Uri shortVideo = file("short.mp4", "S");
        // 2000 ms is under the 3-second minimum.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(up, shortVideo), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        pickFromAlbum(up, R.id.upFact_selectVideo, shortVideo);
        assertEquals("视频时长不能少于3秒", ShadowToast.getTextOfLatestToast());
        // Neither rejected video is attached.
        assertEquals(View.GONE, up.findViewById(R.id.upFact_file_video_layout).getVisibility());

        Application app = ApplicationProvider.getApplicationContext();
        // The permissions are granted up front so that choosing 相机 can go straight to the capture
        // intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        up.findViewById(R.id.upFact_selectVideo).performClick();
        click(showingDialogWith("相机"), "相机");
        ShadowActivity.IntentForResult camera = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
        // The camera is told to stop at 30 seconds, the same as the upper limit for picked videos.
        assertEquals(30, camera.intent.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // No camera runs, so the file it would have recorded is written by hand in
        // FilePath.FactVideo before the result is delivered.
        write(new File(FilePath.FactVideo, "factVideo.mp4"), "VIDEO");
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The result carries the same output URI that the page put in the capture intent.
        shadowOf(up).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(output));
        assertEquals(View.VISIBLE, up.findViewById(R.id.upFact_file_video_layout).getVisibility());
        // With a video attached, the picture button is hidden.
        assertEquals(View.GONE, up.findViewById(R.id.upFact_selectImg).getVisibility());

        up.findViewById(R.id.upFact_commit).performClick();
        TestSupport.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> fact = newestFact();
        // Type "2" marks a video post. oldFact uses "0" for text-only facts.
        assertEquals("2", fact.get("type"));
        String url = ((List<?>) fact.get("pathList")).get(0).toString();
        assertTrue(url, url.endsWith(".mp4"));
        assertEquals("VIDEO", download(url));
    }

    // ---- helpers

    /** The content of a dialog shown with this text, showing or already dismissed. */
    private static View shownDialogWith(String text) {
        // The first shown dialog whose view tree contains the text wins. If no dialog matches, an
        // AssertionError is thrown.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog.getWindow().getDecorView();
            }
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static Store store() {
        return TestSupport.server().store();
    }

    /** 一条比种子数据都早的纯文字料 */
    private static void oldFact(int i) {
        // The keys follow the layout of the store's fact maps, including the _likers set that
        // likers reads.
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("personalnewsId", "FT" + i);
        f.put("userId", "10002");
        f.put("type", "0");
        f.put("info", "旧料" + i);
        // Times count down from 1700000000, so FT0 is the newest of the added facts and FT7 the
        // oldest.
        f.put("time", 1700000000L - i);
        f.put("pathList", new ArrayList<String>());
        f.put("pathLowList", new ArrayList<String>());
        f.put("_likers", new HashSet<String>());
        store().facts.put("FT" + i, f);
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likers(String id) {
        // The cast is unchecked because the set is stored as an Object. An unknown id throws
        // NullPointerException here.
        return (Set<String>) store().facts.get(id).get("_likers");
    }

    private Map<String, Object> newestFact() {
        // Returns the last fact, in the store map's iteration order, whose id was absent at setUp,
        // or null if none was added. With a single post per test, that fact is the post.
        Map<String, Object> newest = null;
        for (Map.Entry<String, Map<String, Object>> e : store().facts.entrySet()) {
            if (!factsBefore.contains(e.getKey())) {
                newest = e.getValue();
            }
        }
        return newest;
    }

    /** 和点击"爆料"链接稿件一样，经 PageUtils 打开有料页，等第一页 */
    private FactActivity openFactActivity() {
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        // Source type 4 with the /exposedHome link under RouterBaseUrl is the combination that
        // must lead PageUtils to FactActivity, which start then checks through next.
        bean.setReleaseSourceType(4);
        bean.setLinkUrl(BaseApp.RouterBaseUrl + "/exposedHome");
        PageUtils.getInstance().selectPage(ApplicationProvider.getApplicationContext(), bean, PageUtils.getInstance().PageType_Activity);
        FactActivity page = start(FactActivity.class);
        RecyclerView rec = page.findViewById(R.id.fragment_fact_list_rec);
        // The method waits for the first page so that callers can read rows at once.
        TestSupport.await(() -> rec.getAdapter().getItemCount() > 0);
        return page;
    }

    /** 已登录，从有料列表的"发布"打开发布页 */
    private UpFactActivity openUpFact() {
        BaseApp.userSP.edit().putString("userId", "10001").commit();
        openFactActivity().findViewById(R.id.fragment_fact_list_toUpFact_text).performClick();
        return start(UpFactActivity.class);
    }

    /** 点选择按钮，菜单里选"从相册选择"，像用户一样在系统选择器里选这些文件 */
    private static void pickFromAlbum(UpFactActivity up, int button, Uri... uris) {
        up.findViewById(button).performClick();
        click(showingDialogWith("从相册选择"), "从相册选择");
        // The page must have asked for ACTION_GET_CONTENT for a result. The answer is delivered to
        // that same request.
        ShadowActivity.IntentForResult request = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        Intent answer = new Intent();
        // All picks go into one ClipData, the way a multi-select picker returns them. The first
        // URI creates the ClipData, so at least one URI is required or uris[0] throws.
        ClipData clip = ClipData.newRawUri("", uris[0]);
        for (int i = 1; i < uris.length; i++) {
            clip.addItem(new ClipData.Item(uris[i]));
        }
        answer.setClipData(clip);
        shadowOf(up).receiveResult(request.intent, Activity.RESULT_OK, answer);
        // Idling the main looper lets the page handle the result before the caller asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Uri file(String name, String content) {
        Application app = ApplicationProvider.getApplicationContext();
        // Picked files live under cache/picks. write creates that folder when needed.
        File f = new File(new File(app.getCacheDir(), "picks"), name);
        write(f, content);
        return Uri.fromFile(f);
    }

    private static void write(File f, String content) {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // An IOException becomes an AssertionError, so callers need not declare it.
            throw new AssertionError(e);
        }
    }

    private static String download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop reads in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8 to match how write stored them.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The started activity of this class (ARouter may start it from another thread). */
    private static Intent next(String className) {
        Application app = ApplicationProvider.getApplicationContext();
        // The method waits for any started activity, then takes it off the queue, so each intent
        // is checked exactly once.
        TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    private <T extends Activity> T start(Class<T> type) {
        // The caught intent carries its extras into the page, and setup drives the activity to
        // resumed.
        ActivityController<T> controller = Robolectric.buildActivity(type, next(type.getName())).setup();
        started.add(controller);
        return controller.get();
    }

    /** The laid-out row of the list that shows this text. */
    private static View row(RecyclerView list, String text) {
        // Rows exist only after this measure and layout pass.
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error lists all texts of the list to show what was there instead.
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** Robolectric 不走绘制流程，列表要自己量一次才有条目 */
    private static RecyclerView layout(RecyclerView list) {
        // The width is fixed at 1080. The unbounded height lets the list lay out all its rows
        // rather than only the ones that fit a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }
}
