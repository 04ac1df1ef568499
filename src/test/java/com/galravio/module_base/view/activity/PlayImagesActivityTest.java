/*
 * Drives the image-set viewer and the big-picture viewer under Robolectric against the shared test
 * server. Each page is opened the way the app opens it, through PageUtils.selectPage or an ARouter
 * route, and the Intent that navigation recorded is then built into a live activity. The openSet,
 * start and text helpers keep that path in one place. openSet also waits for the caption to fill,
 * which shows the set's data has arrived. The tests cover caption and paging, saving the picture
 * on screen into FilePath.SaveImgPath, hiding the comment bar for passed-in images, and like,
 * collect and comment reaching the server only after login.
 */
package com.galravio.module_base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Api.FilePath;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.fragment.ImagesCommentFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;
import java.util.Set;

import standin.server.StandInServer;

/** 图集/大图浏览页面 */
@RunWith(RobolectricTestRunner.class)
public class PlayImagesActivityTest {
    /**
     * Obtains the shared server once for the class, before any test opens a page that talks to it.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Calls TestSupport.reset after each test. The saved image files are the one leftover that a
     * test here clears itself.
     */
    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /** 和列表点击图集一样，经 PageUtils 打开图集详情 */
    private static PlayImagesActivity openSet(String id, String title) {
        // Release source type 3 is the value these tests use for an image set. selectPage only
        // records the Intent on the shadow application, so start() must run next to get a live
        // activity.
        Application app = ApplicationProvider.getApplicationContext();
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceId(id);
        bean.setReleaseSourceType(3);
        bean.setTitle(title);
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        PlayImagesActivity activity = start();
        // The caption stays empty until the set's data has loaded, so a non-empty caption means
        // the returned activity already holds server content.
        TestSupport.await(() -> text(activity, R.id.playImages_msg).length() > 0);
        return activity;
    }

    private static PlayImagesActivity start() {
        Application app = ApplicationProvider.getApplicationContext();
        // Consumes the Intent recorded by the latest navigation. Each navigation needs exactly one
        // start() call, or the next call picks up the wrong Intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // setup() drives the activity through create, start and resume and makes it visible, so
        // its views and click listeners exist before the test touches them.
        return Robolectric.buildActivity(PlayImagesActivity.class, intent).setup().get();
    }

    private static String text(PlayImagesActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void imageSetShowsServerCaptionsPagesAndSavesTheShownImage() {
        PlayImagesActivity activity = openSet("3001", "图集：荷塘月色");
        // Caption for the first of four images: index 0 becomes "1/4", then two spaces, then that
        // image's description from the server.
        assertEquals("1/4  荷塘月色 第1张", text(activity, R.id.playImages_msg));
        assertEquals("图集：荷塘月色", text(activity, R.id.playImages_title));
        assertEquals("本地融媒记者", text(activity, R.id.playImages_source));
        assertTrue(text(activity, R.id.playImages_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playImages_sendComment_layout).getVisibility());

        ViewPager pager = activity.findViewById(R.id.playImages_picsViewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The page listener rewrites the caption at once, so the next assertion reads "3/4" and
        // the third description without waiting.
        pager.setCurrentItem(2);
        assertEquals("3/4  荷塘月色 第3张", text(activity, R.id.playImages_msg));

        File dir = new File(FilePath.SaveImgPath);
        // Files left by earlier saves may still be in the directory, so the check compares against
        // this starting count instead of expecting exactly one file.
        int before = dir.exists() ? dir.listFiles().length : 0;
        activity.findViewById(R.id.playImages_Save_pic).performClick();
        // Saving downloads the picture and writes it off the main thread, so the file count is
        // only read after the success toast.
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, dir.listFiles().length);
        for (File saved : dir.listFiles()) {
            // Every file in the directory must follow the Fact_<digits>.png name pattern and be
            // non-empty, not just the new one.
            assertTrue(saved.getName().matches("Fact_\\d+\\.png") && saved.length() > 0);
        }
    }

    @Test
    public void bigPicturePageShowsThePicsAndSavesTheOneOnScreen() {
        String base = TestSupport.server().baseUrl();
        // BigPicActivity takes its pictures as one comma-separated "pics" string. Two URLs give
        // two pager pages.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), BigPicActivity.class)
                .putExtra("pics", base + "/files/img/p3002_1.png," + base + "/files/img/p3002_2.png");
        BigPicActivity activity = Robolectric.buildActivity(BigPicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.bigPic_picsViewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // Selecting the second page means the save must use the second URL. The log line checked
        // below shows which address was actually chosen.
        pager.setCurrentItem(1);
        activity.findViewById(R.id.bigPic_Save_pic).performClick();
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowLog.getLogsForTag("BigPicActivity").stream().anyMatch(l -> l.msg.equals("大图浏览 要保存的图片地址 --> " + base + "/files/img/p3002_2.png")));
        for (File saved : new File(FilePath.SaveImgPath).listFiles()) saved.delete(); // 同一时刻存的文件同名
    }

    @Test
    public void passedImagesShowWithoutTheCommentBar() {
        String base = TestSupport.server().baseUrl();
        // Passes the URLs directly instead of a set id, with the start position set to 1.
        ARouter.getInstance().build("/module_base/PlayImagesActivity")
                .withString("imageUrls", base + "/files/img/p3002_1.png," + base + "/files/img/p3002_2.png")
                .withString("imagesTitle", "")
                .withInt("position", 1)
                .navigation();
        PlayImagesActivity urls = start();
        // With an empty imagesTitle the caption holds only the index: position 1 of two URLs reads
        // "2/2".
        assertEquals("2/2", text(urls, R.id.playImages_msg));
        assertEquals(1, ((ViewPager) urls.findViewById(R.id.playImages_picsViewpager)).getCurrentItem());
        // Images passed in this way belong to no set, so there is nothing to comment on and the
        // bar is gone.
        assertEquals(View.GONE, urls.findViewById(R.id.playImages_sendComment_layout).getVisibility());

        // 邀请码图片以字节传入，没有地址可保存
        ARouter.getInstance().build("/module_base/PlayImagesActivity")
                .withByteArray("imageBitmap", new byte[]{1, 2, 3})
                .withString("imagesTitle", "")
                .navigation();
        // This start() takes the second Intent, the one from the byte-array navigation just above.
        PlayImagesActivity bitmap = start();
        assertEquals(View.GONE, bitmap.findViewById(R.id.playImages_Save_pic).getVisibility());
        assertEquals(View.GONE, bitmap.findViewById(R.id.playImages_sendComment_layout).getVisibility());
    }

    @Test
    public void likeCollectAndCommentGoThroughTheServerAfterLogin() {
        // Logs in through the OnlyWebActivityTest helper first. has() then looks up server
        // relations under "10001".
        OnlyWebActivityTest.login();
        StandInServer server = TestSupport.server();
        PlayImagesActivity activity = openSet("3002", "图集：城市夜景");

        activity.findViewById(R.id.playImages_Zan).performClick();
        // Liking shows no toast that is checked here, so the test waits for the relation to appear
        // in the server store.
        TestSupport.await(() -> has(server.store().loves, "3002"));
        activity.findViewById(R.id.playImages_Collection).performClick();
        TestSupport.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(has(server.store().collections, "3002"));
        // A second click on the same button toggles the collection off, and the store entry must
        // disappear.
        activity.findViewById(R.id.playImages_Collection).performClick();
        TestSupport.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!has(server.store().collections, "3002"));

        activity.findViewById(R.id.playImages_edComment).performClick();
        // Idling the main looper lets the dialog fragment transaction commit before the fragment
        // manager is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImagesCommentFragment dialog = null;
        // The loop keeps the last ImagesCommentFragment found. If none is attached, dialog stays
        // null and the next line fails.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImagesCommentFragment) {
                dialog = (ImagesCommentFragment) f;
            }
        }
        View box = dialog.getView();
        box.findViewById(R.id.imagesComment_send).performClick();
        // The empty comment is rejected locally with a toast, so it is checked synchronously with
        // no request made.
        assertEquals("不能发送空评论", ShadowToast.getTextOfLatestToast());
        ((EditText) box.findViewById(R.id.imagesComment_edComment)).setText("夜景真美");
        box.findViewById(R.id.imagesComment_send).performClick();
        TestSupport.await(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // The input box is cleared after a successful send.
        assertEquals("", ((EditText) box.findViewById(R.id.imagesComment_edComment)).getText().toString());
        Map<String, Object> sent = null;
        // Comments are stored by the server under their own keys, so the sent one is found by its
        // text.
        for (Map<String, Object> c : server.store().comments.values()) {
            if ("夜景真美".equals(c.get("info"))) {
                sent = c;
            }
        }
        assertEquals("3002", sent.get("ownerId"));
        // The comment type is the string "3", matching the release source type openSet gives the
        // set.
        assertEquals("3", sent.get("type"));
        assertEquals("图集：城市夜景", sent.get("title"));
    }

    /**
     * A relation maps a user key to item ids, each with a Long value. A user with no entries
     * yields null, which counts as absent.
     */
    private static boolean has(Map<String, ? extends Map<String, Long>> relation, String id) {
        Map<String, Long> mine = relation.get("10001");
        return mine != null && mine.containsKey(id);
    }

    @Test
    public void likeWithoutLoginSendsNothing() {
        PlayImagesActivity activity = openSet("3003", "图集：秋收时节");
        // Takes a baseline count of like and collection requests in the server log. This test runs
        // without login.
        int before = count(TestSupport.server().log());
        activity.findViewById(R.id.playImages_Zan).performClick();
        activity.findViewById(R.id.playImages_Collection).performClick();
        // Runs any work the clicks queued, so a request they might send would show up in the log
        // before the count is compared.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(before, count(TestSupport.server().log()));
    }

    /**
     * Counts only log lines for the like or collection endpoints. Every other request, such as
     * loading the set, is ignored.
     */
    private static int count(java.util.List<String> log) {
        int n = 0;
        for (String line : log) {
            if (line.contains("/api/app/love") || line.contains("/api/app/collection")) {
                n++;
            }
        }
        return n;
    }
}
