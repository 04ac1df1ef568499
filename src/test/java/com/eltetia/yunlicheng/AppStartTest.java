/*
 * Checks with Robolectric that the application starts against the test server. Its base URL,
 * router prefix and derived API addresses come from that server, onCreate runs to its end, and the
 * share-page prefixes point at the server.
 */
package com.eltetia.yunlicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.BaseApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test's application is created.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void applicationStartsAgainstTheServerFromTheSetting() {
        Object app = ApplicationProvider.getApplicationContext();
        assertTrue(app instanceof YunLiChengApp);
        String server = TestSupport.server().baseUrl();
        assertEquals(server, BaseApp.baseUrl);
        assertEquals("zsnewsmedia:/", BaseApp.RouterBaseUrl);
        // The update-check address is the server base plus a fixed path, so it follows baseUrl.
        assertEquals(server + "/api/app/version/newsVersion", Api.CheckUp);
        // onCreate ran through to its end
        assertEquals(app, BaseApp.mContext);
        assertNotNull(BaseApp.imgDownLoadThreadPool);
        assertTrue(BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false));
    }

    @Test
    public void sharePrefixesPointAtTheServersPages() {
        String server = TestSupport.server().baseUrl();
        // shareNews is awaited before the others are checked, so the share prefixes are expected
        // in place by then.
        TestSupport.await(() -> Api.shareNews.startsWith(server));
        assertEquals(server + "/share/video", Api.shareVideo);
        assertTrue(Api.shareLive.startsWith(server));
        assertTrue(Api.invitation.startsWith(server));
    }
}
