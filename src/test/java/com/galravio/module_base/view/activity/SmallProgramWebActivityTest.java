/*
 * Opens the mini-program page from a link of the form RouterBaseUrl + "/miniProgram?url=" +
 * encoded address, the same way the app opens a link bean. It checks that the embedded
 * PlayWebFragment loads that address. Sharing stays inert until the page reports its title and
 * full progress. After that, the share dialog's copy entry puts the address on the clipboard, and
 * the close button finishes the activity.
 */
package com.galravio.module_base.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.fragment.PlayWebFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/** 小程序页面: 由链接 miniProgram? 打开，加载网址，通过分享弹窗分享网址 */
@RunWith(RobolectricTestRunner.class)
public class SmallProgramWebActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void miniProgramLinkOpensThePageAndSharesItsUrl() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        String url = TestSupport.server().baseUrl() + "/web/mini.html";
        ColumnChildBean.ScriptsBean bean = new ColumnChildBean.ScriptsBean();
        bean.setReleaseSourceId("4010");
        bean.setReleaseSourceType(4);
        // The address is URL-encoded because it sits inside another link's query string. Without
        // encoding, its own "?", ":" and "/" would break the outer link.
        bean.setLinkUrl(BaseApp.RouterBaseUrl + "/miniProgram?url=" + URLEncoder.encode(url, "UTF-8"));
        PageUtils.getInstance().selectPage(app, bean, PageUtils.getInstance().PageType_Activity);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SmallProgramWebActivity activity = Robolectric.buildActivity(SmallProgramWebActivity.class, intent).setup().get();

        // The web view lives in the PlayWebFragment that the activity places in its web layout
        // container.
        PlayWebFragment fragment = (PlayWebFragment) activity.getSupportFragmentManager().findFragmentById(R.id.smallProgramWeb_webLayout);
        WebView web = fragment.playWebFragment_web;
        // The SDK WebView wraps a platform WebView returned by getView(). Its Robolectric shadow
        // records the last URL loaded.
        assertEquals(url, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        // 页面加载完成前分享无反应
        activity.findViewById(R.id.smallProgramWeb_share).performClick();
        // No dialog was created at all, not merely a hidden one.
        assertNull(ShadowDialog.getLatestDialog());
        // Calls the chrome client callbacks directly to simulate the page reporting its title and
        // then reaching progress 100.
        web.getWebChromeClient().onReceivedTitle(web, "便民小程序");
        web.getWebChromeClient().onProgressChanged(web, 100);
        // The title reported by the page becomes the activity's header text.
        assertEquals("便民小程序", ((TextView) activity.findViewById(R.id.smallProgramWeb_title_txt)).getText().toString());

        activity.findViewById(R.id.smallProgramWeb_share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView shareRec = dialog.findViewById(R.id.dialog_bottom_Share_Rec);
        // Idling the looper lets the share list lay out and bind its items so they can be
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View copy = null;
        // Entries are found by their label, not by position. If no "复制链接" entry exists, copy stays
        // null and the click fails.
        for (int i = 0; i < shareRec.getChildCount(); i++) {
            TextView name = shareRec.getChildAt(i).findViewById(R.id.item_bottomShare_name);
            if ("复制链接".contentEquals(name.getText())) {
                copy = shareRec.getChildAt(i);
            }
        }
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the page address itself, not the router link that opened the page.
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.findViewById(R.id.smallProgramWeb_close).performClick();
        // The close button finishes the activity; isFinishing is true right after the click.
        assertTrue(activity.isFinishing());
    }
}
