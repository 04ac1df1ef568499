/*
 * Feeds hand-built ScriptsBean rows to PageUtils.selectPage and checks the Intent it started: the
 * target class name and, where given, the resourceId extra. Rows of types 1, 2, 3, 5 and 6 go by
 * their id. Rows of type 4, and the unknown type 9999, go by linkUrl, which is either a web
 * address, a route path, or a router link under BaseApp.RouterBaseUrl with query parameters.
 */
package com.galravio.module_base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PageUtils opens the page that a row's releaseSourceType, or its link, names. */
@RunWith(RobolectricTestRunner.class)
public class PageUtilsTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void eachReleaseSourceTypeOpensItsPage() {
        // For id-based types the releaseSourceId itself becomes the resourceId extra, for example
        // type 1 with "1001" opens PlayNewsActivity with resourceId "1001".
        assertOpens(script(1, "1001", null), "com.galravio.module_news.PlayNewsActivity", "1001");
        assertOpens(script(2, "2001", null), "com.galravio.module_video.PlayVideoActivity", "2001");
        assertOpens(script(3, "3001", null), "com.galravio.module_base.view.activity.PlayImagesActivity", "3001");
        assertOpens(script(5, "5001", null), "com.galravio.module_live.PlayLiveActivity", "5001");
        assertOpens(script(6, "6001", null), "com.fentato.module_live_event.PlayLiveEventActivity", "6001");
        // A type-4 row with a plain http link opens OnlyWebActivity; null skips the resourceId
        // check.
        assertOpens(script(4, "4001", "http://127.0.0.1/page.html"), "com.galravio.module_base.view.activity.OnlyWebActivity", null);
        // An unknown type still opens a page when its link is a route path, here EventActivity.
        assertOpens(script(9999, "9001", "/module_event/EventActivity"), "com.galravio.module_event.EventActivity", null);
    }

    @Test
    public void eachRouterLinkOpensItsPage() {
        // Router links are RouterBaseUrl, a slash, a page name and optional query parameters.
        String router = BaseApp.RouterBaseUrl + "/";
        // The sourceId parameter becomes resourceId, so newsDetail?sourceId=1002 opens
        // PlayNewsActivity with "1002".
        assertOpens(script(4, "4002", router + "newsDetail?sourceId=1002"), "com.galravio.module_news.PlayNewsActivity", "1002");
        assertOpens(script(4, "4011", router + "videoDetail?sourceId=2002"), "com.galravio.module_video.PlayVideoActivity", "2002");
        assertOpens(script(4, "4003", router + "tvLiveDetail?sourceId=5002"), "com.galravio.module_live.PlayLiveActivity", "5002");
        assertOpens(script(4, "4004", router + "activityLiveDetail?sourceId=6001"), "com.fentato.module_live_event.PlayLiveEventActivity", "6001");
        assertOpens(script(4, "4005", router + "columnDetail?columnId=13"), "com.galravio.module_base.view.activity.MoreDataListActivity", null);
        // groupColumnDetail opens the same MoreDataListActivity as columnDetail, but passes
        // columnId "2" as a string extra and sets isGroup to true.
        Intent group = assertOpens(script(4, "4014", router + "groupColumnDetail?columnId=2"), "com.galravio.module_base.view.activity.MoreDataListActivity", null);
        assertEquals("2", group.getStringExtra("columnId"));
        assertTrue(group.getBooleanExtra("isGroup", false));
        assertOpens(script(4, "4006", router + "subscribeHome"), "com.galravio.module_pae_number.view.activity.SubscriptionNumActivity", null);
        assertOpens(script(4, "4007", router + "askingPoliticsHome"), "com.galravio.module_net_ask_politics.activity.NetAskPoliticsActivity", null);
        assertOpens(script(4, "4008", router + "exposedHome"), "com.galravio.module_fact.FactActivity", null);
        assertOpens(script(4, "4009", router + "activityHome"), "com.galravio.module_event.EventActivity", null);
        // The url parameter is percent-encoded, so a whole address sits inside the router link's
        // query.
        assertOpens(script(4, "4010", router + "miniProgram?url=http%3A%2F%2F127.0.0.1%2Fmini.html"),
                "com.galravio.module_base.view.activity.SmallProgramWebActivity", null);
    }

    @Test
    public void routerLinksWithoutParametersStillOpenTheirPage() {
        String router = BaseApp.RouterBaseUrl + "/";
        // A missing or empty sourceId still opens the page; resourceId is left unchecked because
        // none was given.
        assertOpens(script(4, "4012", router + "newsDetail"), "com.galravio.module_news.PlayNewsActivity", null);
        assertOpens(script(4, "4013", router + "videoDetail?sourceId="), "com.galravio.module_video.PlayVideoActivity", null);
        assertOpens(script(4, "4015", router + "home?index=1"), "com.eltetia.yunlicheng.MainActivity", null);
    }

    /**
     * Builds a row from only the three fields that selectPage reads in these tests; link may be
     * null for id-based types.
     */
    private static ColumnChildBean.ScriptsBean script(int type, String id, String link) {
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceType(type);
        bean.setReleaseSourceId(id);
        bean.setLinkUrl(link);
        return bean;
    }

    /**
     * Routes one row and returns the Intent it started, so callers can check further extras.
     */
    private static Intent assertOpens(ColumnChildBean.ScriptsBean bean, String page, String resourceId) {
        Application app = ApplicationProvider.getApplicationContext();
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        // Idles the main looper so navigation that was posted has run before the Intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // getNextStartedActivity takes the Intent off the shadow's queue, so each call sees only
        // the Intent its own selectPage started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The failure message names the link; for id-only rows it reads "null opened nothing".
        assertNotNull(bean.getLinkUrl() + " opened nothing", intent);
        assertEquals(page, intent.getComponent().getClassName());
        if (resourceId != null) {
            assertEquals(resourceId, intent.getStringExtra("resourceId"));
        }
        return intent;
    }
}
