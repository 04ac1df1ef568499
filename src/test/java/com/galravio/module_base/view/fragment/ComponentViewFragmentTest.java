/*
 * Tests the component-list column page inside MoreDataListActivity, mostly for column "1" and
 * column "17". The tests check which holder each section and script row gets, pull-to-refresh
 * picking up server changes, paged loading until the server runs out, and the "more" link opening
 * another column page. They also check the empty and no-network images, and that recycled holders
 * re-show time, source and more-link views. Tests that edit the server store restore it in finally
 * blocks.
 */
package com.galravio.module_base.view.fragment;

import static com.galravio.module_base.view.fragment.ColumnPage.assertImage;
import static com.galravio.module_base.view.fragment.ColumnPage.awaitSettled;
import static com.galravio.module_base.view.fragment.ColumnPage.awaitRows;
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

import androidx.recyclerview.widget.RecyclerView;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeLink.ScriptStyle_Link_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_BigImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeNews.ScriptStyle_News_ThreeImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeTVLive.ScriptStyle_TvLive_LeftImage;
import com.galravio.module_base.ViewHolder.ViewHolder_News.ScriptTypeVideo.ScriptStyle_Video_CanPlay;
import com.galravio.module_base.ViewHolder.ViewHolder_View.banner.HolderBanner;
import com.galravio.module_base.ViewHolder.ViewHolder_View.custom.ColumnTitle_ViewHolder;
import com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView.HolderGridRec;
import com.galravio.module_base.ViewHolder.ViewHolder_View.recycleView.HolderHorizontalRec;
import com.galravio.module_base.adapter.ComponentRecAdapter;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.view.activity.MoreDataListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 组件拼接栏目页(ComponentViewFragment)，放在栏目页 MoreDataListActivity 里，栏目 "1" 推荐 */
@RunWith(RobolectricTestRunner.class)
public class ComponentViewFragmentTest {

    /**
     * Obtains the shared server before the tests, since every column here is loaded from it.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @After
    public void tearDown() {
        // Turns offline mode off before the reset, so a failed offline test cannot leave later
        // tests without a server.
        TestSupport.server().setOffline(false);
        TestSupport.reset();
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static SmartRefreshLayout refreshLayout(MoreDataListActivity activity) {
        return activity.findViewById(R.id.fragment_ComponentView_SmartRefreshLayout);
    }

    @Test
    public void columnPageShowsSectionsInTheirHoldersAndPullToRefreshReloads() {
        // Row count traced: 1 banner + 1 grid + 1 horizontal + 4 for column 17 + 1 ad + 1
        // two-column grid + 11 for column 16 = 20. Row 3 is column 17's title, rows 4 to 6 are its
        // scripts, row 7 is the ad, row 8 the two-column grid, and column 16 starts at row 9.
        MoreDataListActivity activity = open("1");
        // 轮播 11、宫格 12、横滑 13、带标题的列表 17(标题 + 3 条)、广告 14、两列宫格 15、列表 16(标题 + 第一页 10 条)
        RecyclerView list = awaitRows(activity, 20);
        assertEquals("推荐", ((TextView) activity.findViewById(R.id.moreData_title)).getText().toString());
        // getRealCount gives the banner's own item count, 5 here.
        assertEquals(5, ((HolderBanner) row(list, 0)).custom_banner.getRealCount());
        assertEquals(8, ((RecyclerView) row(list, 1).itemView.findViewById(R.id.component_Rec_view)).getAdapter().getItemCount());
        assertTrue(row(list, 2) instanceof HolderHorizontalRec);
        // 栏目页顶部已有栏目名，列表里的栏目标题隐藏
        assertEquals(View.GONE, row(list, 3).itemView.findViewById(R.id.column_title_layout).getVisibility());
        assertTrue(row(list, 3) instanceof ColumnTitle_ViewHolder);
        assertEquals("地铁二号线客流创新高", text(row(list, 4), R.id.ScriptStyle_News_BigImage_Title));
        assertTrue(row(list, 4) instanceof ScriptStyle_News_BigImage);
        assertTrue(row(list, 7) instanceof HolderBanner);
        assertTrue(row(list, 8) instanceof HolderGridRec);
        // Row 12 is the third script of column 16: its title sits at row 9, so scripts start at
        // row 10.
        assertTrue(row(list, 12) instanceof ScriptStyle_News_ThreeImage);

        // 服务端栏目 17 多了一条稿件，下拉刷新后出现在它的最后
        List<String> ids = scriptIds("17");
        ids.add("1011");
        try {
            refreshLayout(activity).autoRefresh();
            // One extra script gives 21 rows. It lands at row 7, the end of column 17's scripts,
            // which pushes the ad to row 8.
            list = awaitRows(activity, 21);
            awaitSettled(refreshLayout(activity));
            assertTrue(row(list, 7) instanceof ScriptStyle_News_LeftImage);
            assertEquals("本地日报：城市更新的十个瞬间", text(row(list, 7), R.id.ScriptStyle_News_LeftImage_Title));
        } finally {
            ids.remove("1011");
        }
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilTheServerHasNoMore() {
        MoreDataListActivity activity = open("1");
        awaitRows(activity, 20);
        // 最后一段是列表 16，共 46 条：每次再加载 10 条，直到 46 条
        for (int rows : new int[]{30, 40, 50, 56}) {
            assertTrue(refreshLayout(activity).autoLoadMore());
            awaitRows(activity, rows);
            awaitSettled(refreshLayout(activity));
        }
        // One more load is still accepted by the layout, but it must add nothing; the count stays
        // at 56.
        assertTrue(refreshLayout(activity).autoLoadMore());
        awaitSettled(refreshLayout(activity));
        RecyclerView list = awaitRows(activity, 56);
        // 加载来的稿件各按自己的样式显示：可播放视频 2002、电视直播 5001、广播 7001、跳转 9006
        assertTrue(row(list, 29) instanceof ScriptStyle_Video_CanPlay);
        assertTrue(row(list, 40) instanceof ScriptStyle_TvLive_LeftImage);
        assertEquals("交通广播", text(row(list, 47), R.id.ScriptStyle_BroadCast_LeftImage_Title));
        assertTrue(row(list, 55) instanceof ScriptStyle_Link_LeftImage);
        assertEquals("订阅号广场", text(row(list, 55), R.id.ScriptStyle_Link_LeftImage_Title));
    }

    @Test
    public void moreLinkOpensTheColumnPageOfThatColumn() {
        MoreDataListActivity activity = open("1");
        RecyclerView list = awaitRows(activity, 20);
        // Row 2 is column 13's horizontal section. Its "more" link should route to a column page
        // for 13.
        row(list, 2).itemView.findViewById(R.id.component_Rec_H_title_more).performClick();
        Intent intent = opened("/module_base/MoreDataListActivity");
        assertEquals("13", intent.getStringExtra("columnId"));

        MoreDataListActivity more = open(intent);
        // The column 13 page holds one row: the horizontal section with its 5 items.
        RecyclerView moreList = awaitRows(more, 1);
        assertEquals("热点专题", ((TextView) more.findViewById(R.id.moreData_title)).getText().toString());
        assertEquals(5, ((RecyclerView) row(moreList, 0).itemView.findViewById(R.id.component_Rec_H_view)).getAdapter().getItemCount());
    }

    @Test
    public void withoutNetworkOrDataTheEmptyImageShows() {
        MoreDataListActivity activity = open("17");
        // Column 17 alone gives 4 rows: its title plus 3 scripts.
        RecyclerView list = awaitRows(activity, 4);
        ImageView noValue = activity.findViewById(R.id.fragment_ComponentView_noValue);

        // 栏目被删除(服务端答复失败)，刷新后没有数据
        Map<String, Map<String, Object>> columns = TestSupport.server().store().columns;
        // A LinkedHashMap copy keeps the original columns and their order, so the finally block
        // can rebuild the store exactly.
        Map<String, Map<String, Object>> seed = new LinkedHashMap<>(columns);
        columns.remove("17");
        try {
            refreshLayout(activity).autoRefresh();
            TestSupport.await(() -> noValue.getVisibility() == View.VISIBLE);
            awaitSettled(refreshLayout(activity));
        } finally {
            columns.clear();
            columns.putAll(seed);
        }
        // A failed load with no data shows the wsj image and hides the list.
        assertImage(AppResource.PromptImg.wsj, noValue);
        assertEquals(View.GONE, list.getVisibility());

        // 恢复后刷新又有数据；断网后刷新显示无网络图
        refreshLayout(activity).autoRefresh();
        // After the store is restored, a refresh brings back all 4 rows and hides the placeholder.
        TestSupport.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, noValue.getVisibility());
        awaitSettled(refreshLayout(activity));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app see no connection. Setting the server offline
        // as well makes any request fail.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestSupport.server().setOffline(true);
        refreshLayout(activity).autoRefresh();
        TestSupport.await(() -> noValue.getVisibility() == View.VISIBLE);
        // No network shows the wwl image instead of wsj.
        assertImage(AppResource.PromptImg.wwl, noValue);
    }

    @Test
    public void recycledScriptRowShowsTimeAndSourceOfTheNextScript() {
        MoreDataListActivity activity = open("17");
        RecyclerView list = awaitRows(activity, 4);
        // 同一个 Holder 先绑定没有时间、来源和封面的稿件，再绑定有时间和来源的稿件
        for (String style : "0 1 2 3 4 13 21 22 23 24 25 31 32 33 34 35".split(" ")) {
            ColumnChildBean.ScriptsBean bare = new ColumnChildBean.ScriptsBean(), full = new ColumnChildBean.ScriptsBean();
            for (ColumnChildBean.ScriptsBean bean : Arrays.asList(bare, full)) {
                bean.setReleaseStyle(style);
                bean.setVideoLowUrl("");
            }
            full.setReleaseCreateTime(1700000000L);
            full.setSource("本地日报");
            CustomLayoutAdapter adapter = new CustomLayoutAdapter(activity, Arrays.asList(bare, full));
            // The view type comes from item 0. Both beans share the style, so the same holder can
            // bind item 1 as a recycled row.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            for (String view : new String[]{"_time", "_source"}) {
                // View ids follow the holder class name plus "_time" or "_source". The id doubles
                // as the assertion message, so a failure names the view.
                String id = holder.getClass().getSimpleName() + view;
                View shown = holder.itemView.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
                assertEquals(id, View.VISIBLE, shown.getVisibility());
            }
        }
    }

    @Test
    public void recycledSectionWithoutMoreHidesTheMoreLink() {
        MoreDataListActivity activity = open("17");
        RecyclerView list = awaitRows(activity, 4);
        // 栏目标题、横滑、宫格：先绑定带"更多"的栏目，再绑定不带的栏目
        int[][] styles = {{100, R.id.column_title_more}, {4, R.id.component_Rec_H_title_more}, {4096, R.id.component_Rec_title_more}};
        for (int[] style : styles) {
            ColumnChildBean more = new ColumnChildBean(), plain = new ColumnChildBean();
            for (ColumnChildBean bean : Arrays.asList(more, plain)) {
                bean.setColumnStyle(style[0]);
                bean.setColumnHeaderflag(1);
                bean.setScripts(new ArrayList<>());
            }
            // Tag 1 marks the first section as having more. The plain one keeps the default tag.
            more.setTag(1);
            ComponentRecAdapter adapter = new ComponentRecAdapter(activity, Arrays.asList(more, plain));
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
            adapter.onBindViewHolder(holder, 0);
            assertEquals(View.VISIBLE, holder.itemView.findViewById(style[1]).getVisibility());
            // Rebinding the same holder with the plain section must hide the link again; a stale
            // VISIBLE would fail here.
            adapter.onBindViewHolder(holder, 1);
            assertEquals(View.GONE, holder.itemView.findViewById(style[1]).getVisibility());
        }
    }
}
