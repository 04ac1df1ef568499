/*
 * Opens grouped column "2" through ARouter, switches to its fourth tab and checks how that web tab
 * handles URLs. The tab must load the server's index page, keep its first redirect in the same
 * view, and hand a later link to OnlyWebActivity in the webUrl extra. The Tencent WebView's
 * getView() is cast to the platform WebView so that Robolectric's shadow can report the last
 * loaded URL.
 */
package com.galravio.module_base.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.R;
import com.galravio.module_base.view.activity.MoreDataListActivity;
import com.galravio.module_base.view.activity.OnlyWebActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 网页标签: 分组栏目里样式 2048 的标签加载栏目网址，之后的链接用网页页面打开 */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Searches the activity's fragments, then one level into each fragment's child manager, which
     * covers a tab held inside a parent fragment; deeper nesting is not searched. It returns null
     * until the tab exists, and the first wait relies on that.
     */
    private static WebViewFragment find(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof WebViewFragment) {
                return (WebViewFragment) f;
            }
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof WebViewFragment) {
                    return (WebViewFragment) c;
                }
            }
        }
        return null;
    }

    @Test
    public void webTabLoadsItsUrlAndOpensLaterLinksInTheWebPage() {
        Application app = ApplicationProvider.getApplicationContext();
        // 栏目 2 "要闻" 是分组栏目，第 4 个标签 "专题页" 是网页
        ARouter.getInstance().build("/module_base/MoreDataListActivity").withString("columnId", "2").navigation();
        // Under Robolectric, navigation() only records the started intent, so the activity is
        // built from that captured intent.
        MoreDataListActivity activity = Robolectric.buildActivity(MoreDataListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> find(activity) != null);
        ViewGroup tabs = activity.findViewById(R.id.fragment_ComponentView_Group_tabLayout);
        assertEquals("专题页", ((TextView) tabs.getChildAt(3)).getText().toString());
        tabs.getChildAt(3).performClick();
        // Waits until selecting the tab has marked the web fragment as visible to the user.
        TestSupport.await(() -> find(activity).getUserVisibleHint());

        WebView web = find(activity).getView().findViewById(R.id.fragment_web);
        String page = TestSupport.server().baseUrl() + "/web/index.html";
        assertEquals(page, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        // Clearing the recorded intents makes the assertNull and the next intent below refer only
        // to what the URL handling starts.
        shadowOf(app).clearNextStartedActivities();

        // 首次跳转(重定向)在本标签加载
        String first = page + "?from=tab";
        // shouldOverrideUrlLoading is called directly to simulate navigation; the first call loads
        // in this view and starts no activity.
        web.getWebViewClient().shouldOverrideUrlLoading(web, first);
        assertEquals(first, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        assertNull(shadowOf(app).getNextStartedActivity());
        // 之后点击的链接用网页页面打开
        String link = TestSupport.server().baseUrl() + "/web/service.html";
        web.getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OnlyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(link, intent.getStringExtra("webUrl"));
        // The tab still shows the first URL, so the later link was opened elsewhere rather than
        // loaded in place.
        assertEquals(first, shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }
}
