/*
 * Creates one fragment per bottom tab and shows them in one container. getFragment fills a static
 * map keyed by tab, switchPager hides every other added fragment found in that map, and
 * removeFragmentCache empties it so later calls build new instances. A fragment not obtained
 * through getFragment is never hidden by switchPager.
 */
package com.eltetia.yunlicheng.utils;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_mine.MineFragment;
import com.galravio.module_service.ServiceFragment;
import com.galravio.module_video.VideoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * description: 首页底部五个Tab的Fragment工厂
 * 每种类型只创建一次(缓存)，切换时在同一个容器里 add 一次，之后 hide/show
 */
public class App_Main_FragmentFactory {
    private static final String TAG = "App_Main_FragmentFactory";

    //大家说 页面里 视频网格 使用的栏目编号(视频栏目下的 短视频)
    private static final String FACT_VIDEO_GRID_COLUMN_ID = "102";

    public enum FragmentType {
        news_Fragment,//首页
        video_Fragment,//视频
        fact_Fragment,//大家说
        service_Fragment,//服务
        mine_Fragment//我的
    }

    /**
     * Static, so its fragments outlive any one activity until removeFragmentCache runs.
     */
    private static final Map<FragmentType, Fragment> fragmentCache = new HashMap<>();

    /**
     * 获取Tab对应的Fragment，已创建过的直接返回缓存
     */
    public static Fragment getFragment(FragmentType type) {
        Fragment fragment = fragmentCache.get(type);
        if (fragment != null) {
            return fragment;
        }
        // A branch that yields null caches nothing, so the next call for that tab tries again.
        switch (type) {
            case news_Fragment:
                //首页：根栏目("0")的分组
                fragment = PageUtils.getInstance().getComponentViewGroupFragment("0");
                break;
            case video_Fragment:
                fragment = new VideoFragment();
                break;
            case fact_Fragment:
                //大家说：列表 + 视频网格
                ArrayList<String> pagePathList = new ArrayList<>();
                pagePathList.add("/module_fact/FactListFragment");
                pagePathList.add("/module_base/VideoGridFragment");
                ArrayList<String> titlesList = new ArrayList<>();
                titlesList.add(AppResource.AppString.fact_data_name);
                titlesList.add(AppResource.AppString.video_title_text);
                // The route result is cast to Fragment; both lists put the fact list first and the
                // video grid second, so page i pairs with title i.
                fragment = (Fragment) ARouter.getInstance().build("/module_fact/FactFragment")
                        .withSerializable("pagePathList", pagePathList)
                        .withSerializable("titlesList", titlesList)
                        .withString("VideoGridColumnId", FACT_VIDEO_GRID_COLUMN_ID)
                        .navigation();
                break;
            case service_Fragment:
                fragment = new ServiceFragment();
                break;
            case mine_Fragment:
                fragment = new MineFragment();
                break;
        }
        Log.d(TAG, "创建Fragment --> " + type + "  " + fragment);
        if (fragment != null) {
            fragmentCache.put(type, fragment);
        }
        return fragment;
    }

    /**
     * 在容器中显示 fragment：第一次 add，之后只 show，其余已添加的都 hide
     * 立即执行事务，这样紧接着的再次切换能看到 isAdded 的结果，不会重复 add
     */
    public static void switchPager(Fragment fragment, int containerId, FragmentManager fragmentManager) {
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Compared by identity, and only fragments already added are hidden.
        for (Fragment cached : fragmentCache.values()) {
            if (cached != fragment && cached.isAdded()) {
                transaction.hide(cached);
            }
        }
        // For example, the first switch to the video tab adds it; every later switch just shows it
        // while the others are hidden.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitNowAllowingStateLoss();
    }

    /**
     * 清空缓存(MainActivity 销毁时)
     */
    public static void removeFragmentCache() {
        // Clears the map only; fragments already held by a FragmentManager stay there.
        fragmentCache.clear();
    }
}
