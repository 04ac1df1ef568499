/*
 * Holds shared helpers for the column-page tests. They open a column as the app does, build
 * MoreDataListActivity from the recorded Intent, and wait for its list fragment, row counts or a
 * settled refresh layout. They also lay rows out at phone size and check route launches and
 * placeholder images. The class keeps no state of its own: Intents come from the shadow
 * application, and column data comes from the shared server's store.
 */
package com.galravio.module_base.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.R;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.view.activity.MoreDataListActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** 栏目页面: 和程序一样由 PageUtils.toColumnActivity 打开 MoreDataListActivity，列表片段由它按栏目样式放入 */
final class ColumnPage {

    /**
     * Only static helpers are offered, so no instance is made.
     */
    private ColumnPage() {
    }

    static Intent nextStarted() {
        // Removes and returns the next Intent recorded on the shadow application, or null when
        // nothing was started.
        return shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
    }

    static MoreDataListActivity open(String columnId) {
        // Opens the column through PageUtils, as the app does, and builds whatever Intent that
        // recorded.
        PageUtils.getInstance().toColumnActivity(null, false, columnId);
        return open(nextStarted());
    }

    static MoreDataListActivity open(Intent intent) {
        MoreDataListActivity activity = Robolectric.buildActivity(MoreDataListActivity.class, intent).setup().get();
        // The list fragment is put into the page after the column's data arrives, so the activity
        // is only returned once that fragment is present.
        TestSupport.await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.moreData_dataFragment) != null);
        return activity;
    }

    /** 等下拉刷新/上拉加载收起(收起动画要走时间) */
    static void awaitSettled(SmartRefreshLayout layout) {
        TestSupport.await(() -> {
            // Each poll advances the main looper clock by one second so the collapse animation can
            // run. State None means the layout is neither refreshing nor loading.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return layout.getState() == RefreshState.None;
        });
    }

    /** 片段里的列表(栏目列表和小视频宫格同一个 id) */
    static RecyclerView list(MoreDataListActivity activity) {
        return activity.findViewById(R.id.fragment_componentView_root_Rec);
    }

    /** 等列表有 count 行 */
    static RecyclerView awaitRows(MoreDataListActivity activity, int count) {
        // The list may not exist yet, so it is checked for null first. The count must match
        // exactly: 9 rows when waiting for 10 keeps polling.
        TestSupport.await(() -> list(activity) != null && list(activity).getAdapter().getItemCount() == count);
        return list(activity);
    }

    /** 把列表滚到 position 并排版(手机屏幕大小)，返回那一行的 Holder */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Scrolling and then a 1080x1920 measure and layout put the row at position on screen.
        // Without that pass, findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * 路由 path 被打开: 页面已在构建里时返回它收到的 Intent；还不在构建里时 ARouter(调试模式)提示找不到这个路径，返回 null
     */
    static Intent opened(String path) {
        Intent intent = nextStarted();
        // When nothing was started, the latest toast must name the path. The toast text doubles as
        // the assertion message, so a failure shows what was reported.
        if (intent == null) {
            assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Path = [" + path + "]"));
        }
        return intent;
    }

    /** 服务端栏目的稿件编号(可改，测试结束后要还原) */
    static List<String> scriptIds(String columnId) {
        // Returns the store's own list for the column, so adding or removing ids changes what the
        // server serves until they are put back.
        return TestSupport.server().store().scriptIds(TestSupport.server().store().columns.get(columnId));
    }

    static void assertImage(int mipmap, android.widget.ImageView view) {
        assertEquals(View.VISIBLE, view.getVisibility());
        // Checks both visibility and that the drawable was created from the given mipmap resource.
        assertEquals(mipmap, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
