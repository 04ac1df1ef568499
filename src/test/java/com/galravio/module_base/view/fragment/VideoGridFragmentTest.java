/*
 * Drives the column page for column "3" through Robolectric against the shared test server and
 * checks its two-column video grid. It covers paging by load-more until the list stops growing,
 * opening the vertical short-video page with the loaded list, a pull-to-refresh that clears the
 * list, and the empty-state image when there is no data or no network. The ColumnPage helpers open
 * the page, wait on rows or refresh state and look up rows. After every test the server is put
 * back online and shared state is reset, so each test starts from the same data.
 */
package com.galravio.module_base.view.fragment;

import static com.galravio.module_base.view.fragment.ColumnPage.assertImage;
import static com.galravio.module_base.view.fragment.ColumnPage.awaitRows;
import static com.galravio.module_base.view.fragment.ColumnPage.awaitSettled;
import static com.galravio.module_base.view.fragment.ColumnPage.open;
import static com.galravio.module_base.view.fragment.ColumnPage.opened;
import static com.galravio.module_base.view.fragment.ColumnPage.row;
import static com.galravio.module_base.view.fragment.ColumnPage.scriptIds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.view.activity.MoreDataListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** 小视频宫格(VideoGridFragment)：栏目页打开样式 1024 的栏目 "3"，共 14 条 */
@RunWith(RobolectricTestRunner.class)
public class VideoGridFragmentTest {

    @BeforeClass
    public static void startServer() {
        // Called once before any test so the server exists before the first page asks it for data.
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Runs after every test, so a test that fails while offline cannot leave the server
        // offline for the next one.
        TestSupport.server().setOffline(false);
        TestSupport.reset();
    }

    private static SmartRefreshLayout refreshLayout(MoreDataListActivity activity) {
        // Load-more and refresh are both driven through this layout, which is looked up from the
        // activity on each use.
        return activity.findViewById(R.id.fragment_ComponentView_SmartRefreshLayout);
    }

    @Test
    public void videoGridLoadsPagesAndOpensTheShortVideoPage() {
        MoreDataListActivity activity = open("3");
        // The first page holds 10 rows and the column has 14 in all, so a single load-more should
        // bring exactly the remaining 4.
        RecyclerView grid = awaitRows(activity, 10);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("航拍城市新地标", ((TextView) row(grid, 0).itemView.findViewById(R.id.item_video_grid_title)).getText().toString());
        refreshLayout(activity).autoLoadMore();
        awaitRows(activity, 14);
        awaitSettled(refreshLayout(activity));
        // 没有更多了：再加载一次(从第 14 条起)，列表不变
        int sent = TestSupport.server().log().size();
        refreshLayout(activity).autoLoadMore();
        awaitSettled(refreshLayout(activity));
        // sent marks the log size before the extra load-more, so only requests made after it are
        // searched; that request must carry "index":14, the offset just past the 14 rows already
        // shown, and the grid must stay at 14.
        TestSupport.await(() -> TestSupport.server().log().subList(sent, TestSupport.server().log().size()).toString().contains("\"index\":14"));
        awaitRows(activity, 14);

        // 点第 3 个视频 → 竖屏小视频页，带上已加载的列表、位置和栏目
        ShadowLog.clear();
        row(grid, 2).itemView.performClick();
        Intent intent = opened("/module_douyin/DouYinActivity");
        // When no intent for the short-video route was captured, the test falls back to the
        // adapter's log line, which must end with the column and position of the clicked video.
        if (intent != null) {
            assertEquals("3", intent.getStringExtra("columnId"));
            assertEquals(2, intent.getIntExtra("position", -1));
            // dataList carries all 14 loaded rows, not just the first page of 10.
            assertEquals(14, ((ArrayList<?>) intent.getSerializableExtra("dataList")).size());
        } else {
            assertTrue(ShadowLog.getLogsForTag("VideoGridRecAdapter").get(0).msg.endsWith("columnId --> 3   position --> 2"));
        }

        // 下拉刷新从第一页重新加载，清空列表时马上通知宫格
        boolean[] told = {false};
        // The observer is checked right after autoRefresh returns, with no waiting, so clearing
        // the list must notify the adapter synchronously; the rows then come back to the first
        // page of 10.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        refreshLayout(activity).autoRefresh();
        assertTrue(told[0]);
        awaitRows(activity, 10);

        // 上拉两次，回复都还没到: 两个回复到后下一页只加一次
        VideoGridFragment fragment = (VideoGridFragment) activity.getSupportFragmentManager().findFragmentById(R.id.moreData_dataFragment);
        ShadowLog.clear();
        // Both load-mores are called back to back, so both requests are in flight together; once
        // both success logs appear the grid must hold 14 (10 + 4), not 18, so the second reply
        // adds no duplicate page.
        fragment.onLoadMore(refreshLayout(activity));
        fragment.onLoadMore(refreshLayout(activity));
        TestSupport.await(() -> ShadowLog.getLogsForTag("VideoGridFragment").stream().filter(l -> l.msg.startsWith("小视频列表 获取数据 成功")).count() == 2);
        assertEquals(14, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkOrDataTheEmptyImageShows() {
        // The id list for column 3 is emptied so the first load returns no data; a copy is
        // restored in finally even if an assertion fails, so later tests see the column unchanged.
        List<String> ids = scriptIds("3");
        List<String> seed = new ArrayList<>(ids);
        ids.clear();
        MoreDataListActivity activity;
        try {
            activity = open("3");
            ImageView noValue = activity.findViewById(R.id.fragment_ComponentView_noValue);
            TestSupport.await(() -> noValue.getVisibility() == View.VISIBLE);
            assertImage(AppResource.PromptImg.wsj, noValue);
        } finally {
            ids.addAll(seed);
        }
        // 断网后刷新
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the device network info and the server go offline, so the refresh fails; the wait
        // compares the drawable's resource id because the view still shows the earlier prompt
        // image until the failure is handled.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.server().setOffline(true);
        ImageView noValue = activity.findViewById(R.id.fragment_ComponentView_noValue);
        refreshLayout(activity).autoRefresh();
        TestSupport.await(() -> shadowOf(noValue.getDrawable()).getCreatedFromResId() == AppResource.PromptImg.wwl);
        assertImage(AppResource.PromptImg.wwl, noValue);
    }
}
