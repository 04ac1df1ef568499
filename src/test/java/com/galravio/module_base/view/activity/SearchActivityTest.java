/*
 * Walks the search flow end to end, starting from a home entry: a bean with release source type 4
 * and the link RouterBaseUrl + "/searchInput". PageUtils.selectPage records an Intent, which is
 * built into SearchActivity. The test then tries empty input, a query with no matches, and a
 * matching query across two pages, and finally opens the first result.
 */
package com.galravio.module_base.view.activity;

import static com.eltetia.yunlicheng.MainActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.PageUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 搜索：首页"搜索"入口(链接 {router}/searchInput)打开搜索页面，搜索、加载更多、打开结果 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Obtains the shared server before the test, since every search below is answered by it.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void aSearchFromTheHomeEntryListsMatchesPageByPageAndOpensOne() {
        Application app = ApplicationProvider.getApplicationContext();
        ColumnChildBean.ScriptsBean entry = new ColumnChildBean.ScriptsBean();
        entry.setReleaseSourceType(4);
        entry.setLinkUrl(BaseApp.RouterBaseUrl + "/searchInput");
        // selectPage turns the link into an Intent on the shadow application. The next line
        // consumes it and builds the activity.
        PageUtils.getInstance().selectPage(app, entry, PageUtils.getInstance().PageType_Activity);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        EditText input = search.findViewById(R.id.search_input);
        View commit = search.findViewById(R.id.search_commit);
        RecyclerView rec = search.findViewById(R.id.search_rec);

        commit.performClick();
        // Empty input is rejected with a toast before any request, so this is checked without
        // waiting.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        input.setText("没有这样的稿件");
        commit.performClick();
        // A query that matches nothing shows the noValue view instead of rows.
        TestSupport.await(() -> search.findViewById(R.id.search_noValue).getVisibility() == View.VISIBLE);

        input.setText("镜头");
        commit.performClick();
        // The first page of results holds 10 rows.
        TestSupport.await(() -> rec.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, search.findViewById(R.id.search_noValue).getVisibility());
        SmartRefreshLayout refresh = search.findViewById(R.id.search_SmartRefreshLayout);
        // Loading more appends the second page. 10 plus 4 gives 14, and the wait also requires the
        // footer to stop loading so the next steps see a settled list.
        refresh.autoLoadMore();
        TestSupport.await(() -> rec.getAdapter().getItemCount() == 14 && !refresh.isLoading());

        // Without an explicit measure and layout, the RecyclerView under Robolectric has no
        // attached holders. A 1080x1920 pass creates the one for position 0.
        rec.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rec.layout(0, 0, 1080, 1920);
        View first = rec.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(first).contains("航拍城市新地标"));
        first.performClick();
        // Clicking the result starts the video player with that result's resource id.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.galravio.module_video.PlayVideoActivity", opened.getComponent().getClassName());
        assertEquals("2001", opened.getStringExtra("resourceId"));
    }
}
