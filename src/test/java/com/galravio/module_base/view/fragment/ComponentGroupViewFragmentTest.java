/*
 * Tests the grouped column page opened for column "2" and for category column "103". For "2", one
 * tab appears per child column with its name, tab widths are equal, and each ViewPager page gets a
 * fragment chosen by the child's style. Each page loads its rows only once it is shown. For "103",
 * the test re-parents all child columns on the server, checks that the no-data image replaces the
 * pager, and then puts the children back.
 */
package com.galravio.module_base.view.fragment;

import static com.galravio.module_base.view.fragment.ColumnPage.assertImage;
import static com.galravio.module_base.view.fragment.ColumnPage.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.eltetia.yunlicheng.TestSupport;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.view.activity.MoreDataListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 分组栏目(ComponentGroupViewFragment)：栏目页打开样式 512 的栏目 "2" 要闻 */
@RunWith(RobolectricTestRunner.class)
public class ComponentGroupViewFragmentTest {

    /**
     * Obtains the shared server before the tests, since column "2" and column "103" come from its
     * store.
     */
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    /**
     * Calls TestSupport.reset after each test. The server edits made in the second test are undone
     * in its own finally block.
     */
    @After
    public void tearDown() {
        TestSupport.reset();
    }

    /**
     * Returns -1 when the page has no view or no list yet, and otherwise the row count. So 0 means
     * the list exists but has loaded nothing.
     */
    private static int rows(Fragment page) {
        RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.fragment_componentView_root_Rec);
        return list == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabGroupShowsOneTabPerChildColumnWithThePageItsStylePicks() {
        MoreDataListActivity activity = open("2");
        DslTabLayout tabs = activity.findViewById(R.id.fragment_ComponentView_Group_tabLayout);
        // Tabs are added after the child columns load. Four children give four tab views.
        TestSupport.await(() -> tabs.getChildCount() == 4);
        assertEquals("要闻", ((TextView) activity.findViewById(R.id.moreData_title)).getText().toString());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals("[时政, 图集, 小视频, 专题页]", titles.toString());
        // 栏目 "2" 的 columnGroupStyle 是 1(平铺)：标签等宽
        tabs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(132, View.MeasureSpec.EXACTLY));
        assertEquals(tabs.getChildAt(0).getMeasuredWidth(), tabs.getChildAt(3).getMeasuredWidth());

        // 样式 256 → 组件列表，1024 → 小视频宫格，2048 → 网页
        ViewPager pager = activity.findViewById(R.id.fragment_ComponentView_Group_ViewPager);
        // getItem returns the fragment the group built for each child. Its class follows the
        // child's style.
        FragmentViewPageAdapter adapter = (FragmentViewPageAdapter) pager.getAdapter();
        assertTrue(adapter.getItem(0) instanceof ComponentViewFragment);
        assertTrue(adapter.getItem(1) instanceof ComponentViewFragment);
        assertTrue(adapter.getItem(2) instanceof VideoGridFragment);
        assertTrue(adapter.getItem(3) instanceof WebViewFragment);
        // 第一页(时政)加载它的稿件；点 "小视频" 标签后翻到那一页并加载 9 条视频
        TestSupport.await(() -> rows(adapter.getItem(0)) == 10);
        // The video page's list exists but has no rows until its tab is selected.
        assertEquals(0, rows(adapter.getItem(2)));
        tabs.getChildAt(2).performClick();
        // Clicking the third tab turns the pager to index 2 and loads that column's 9 videos.
        TestSupport.await(() -> rows(adapter.getItem(2)) == 9);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void groupWithoutChildColumnsShowsTheNoValueImage() {
        // 栏目 "103" 分类(512) 的子栏目都移走
        List<Map<String, Object>> children = TestSupport.server().store().childrenOf("103");
        for (Map<String, Object> child : children) {
            child.put("_parentId", "none");
        }
        // try/finally puts every child back under "103" even if an assertion fails, since the
        // store outlives this test.
        try {
            MoreDataListActivity activity = open("103");
            View noData = activity.findViewById(R.id.fragment_ComponentView_Group_no_data_relative);
            TestSupport.await(() -> noData.getVisibility() == View.VISIBLE);
            // With no children, the group shows the novalue_img placeholder instead of tabs.
            assertImage(R.mipmap.novalue_img, activity.findViewById(R.id.fragment_ComponentView_Group_no_value_img));
            assertEquals(View.GONE, activity.findViewById(R.id.fragment_ComponentView_Group_ViewPager).getVisibility());
        } finally {
            for (Map<String, Object> child : children) {
                child.put("_parentId", "103");
            }
        }
    }
}
