/*
 * Builds a tabbed video screen whose tabs and pages come from the server. onCreateView inflates
 * the layout, binds the views and hands pagesList to a FragmentViewPageAdapter on the ViewPager;
 * setTopData then posts the video column id and turns each returned child column into a tab title
 * and a page fragment. Titles and pages are appended together, so index i of titlesList and index
 * i of pagesList describe the same column. After every response, failure or parse error,
 * dataProcessing or nonDataProcessing switches between the tabs-and-pager view and a placeholder
 * image. EventBus events either rerun the load (DataSourceChangeBean) or jump to a column tab
 * (ChangeModuleEB).
 */
package com.galravio.module_video;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.Bean.eventBusBean.DataSourceChangeBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 风格：默认
 */
@Route(path = "/module_video/VideoFragment")
public class VideoFragment_Default extends Fragment {

    private LinearLayout fragmentVideoDefaultTitleLinear;
    private DslTabLayout fragmentVideoDefaultTabLayout;
    private ViewPager fragmentVideoDefaultViewPager;
    private RelativeLayout fragmentVideoDefaultNoValueRelative;
    private ImageView fragmentVideoDefaultNoValueImg;

    /**
     * Created once per view in initView and given pagesList; later loads refill that same list and
     * call notifyDataSetChanged rather than building a new adapter.
     */
    private FragmentViewPageAdapter fragmentViewPageAdapter;
    /**
     * Parallel to titlesList: entry i is the page shown under tab i.
     */
    private ArrayList<Fragment> pagesList = new ArrayList();   //用于存放Fragment的数组
    private ArrayList<String> titlesList = new ArrayList<>();   //用于存放顶层导航的数组

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_video_default, container, false);
        ARouter.getInstance().inject(this);
        // initView must run before initData, because setTopData uses the adapter and views that
        // initView assigns.
        initView(view);
        initData();
        return view;
    }

    //初始化界面
    private void initView(View view) {
        // The isRegistered guard stops a second onCreateView from registering the same instance
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(VideoFragment_Default.this)) {
            EventBus.getDefault().register(VideoFragment_Default.this);
        }

        fragmentVideoDefaultTitleLinear = view.findViewById(R.id.fragment_video_default_title_linear);
        fragmentVideoDefaultTabLayout = view.findViewById(R.id.fragment_video_default_tabLayout);
        fragmentVideoDefaultViewPager = view.findViewById(R.id.fragment_video_default_viewPager);
        fragmentVideoDefaultNoValueRelative = view.findViewById(R.id.fragment_video_default_no_value_relative);
        fragmentVideoDefaultNoValueImg = view.findViewById(R.id.fragment_video_default_no_value_img);

        fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
        fragmentViewPageAdapter.setData(pagesList);
        fragmentVideoDefaultViewPager.setAdapter(fragmentViewPageAdapter);
    }

    //初始化数据
    private void initData() {
        setTopData();
    }

    //设置 TopCloumns 的数据通讯
    private void setTopData() {
        // Empties the adapter, titles and pages before the request, so a reload through loadData
        // starts from nothing; the fallback branches below rely on titlesList staying empty until
        // new children are parsed.
        fragmentViewPageAdapter.reMoveAll();
        fragmentViewPageAdapter.clearAll();
        titlesList.clear();
        pagesList.clear();

        // The request body carries the configured video column id and a pageSize of 0.
        Map<String, Object> topColumnsMap = new HashMap<>();
        topColumnsMap.put("columnId", AppResource.AppOther.VideoColumnId);
        topColumnsMap.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, topColumnsMap, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("VideoFragment", "获取视频信息 成功 --> " + data);
                try {

                    Map<String, Object> dateMap = GsonUtils.getInstance().fromJson(data);

                    // The Double casts assume numeric JSON values arrive as Double; a missing
                    // status or data map, or a non-numeric field, throws and is handled by the
                    // outer catch.
                    if (0.0 == ((Double) dateMap.get("status")).doubleValue()) {
                        Map<String, Object> topDataMap = (Map<String, Object>) dateMap.get("data");
                        List<Map<String, Object>> topDataListMap = (List<Map<String, Object>>) topDataMap.get("children");

                        // Example: children [{columnName "A", columnStyle 1024, columnId "7"},
                        // {columnName "B", columnStyle 300}] give titles ["A","B"] and pages
                        // [getVideoGridFragment("7"), getComponentViewGroupFragment("0")], because
                        // 300 matches none of 256, 512, 1024 or 2048.
                        for (int i = 0; i < topDataListMap.size(); i++) {
                            titlesList.add((String) topDataListMap.get(i).get("columnName"));
                            if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 256.0) {     //组件视图名称
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 512.0) { //组件组布局
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 1024.0) { //视频排列
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 2048.0) { //组件视图(WebView)
                                // Only style 2048 reads columnWebUrl; every other style passes
                                // columnId.
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String) topDataListMap.get(i).get("columnWebUrl")));
                            } else {    //用于视图错误时的处理
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment("0"));
                            }
                        }

                        // Removes the previous tab views before setTabStyle rebuilds the tabs from
                        // titlesList.
                        fragmentVideoDefaultTabLayout.removeAllViews();

                        try {
                            // A columnGroupStyle of 0 passes false as setTabStyle's fourth
                            // argument, and any other number passes true; if the field is missing
                            // or not a Number, the catch applies the false styling, so the tabs
                            // are still built.
                            if (((Number) topDataMap.get("columnGroupStyle")).intValue() == 0) {
                                DslTabUtils.setTabStyle(getActivity(), fragmentVideoDefaultTabLayout, titlesList, false, R.drawable.tab_indicator, "#FFB04B", R.dimen.dp_0, R.dimen.dp_14, R.dimen.dp_3, "#FFFFFF", "#FEE9E8", false, false, false, 18, R.dimen.sp_16, R.dimen.dp_11, R.dimen.dp_11);
                            } else {
                                DslTabUtils.setTabStyle(getActivity(), fragmentVideoDefaultTabLayout, titlesList, true, R.drawable.tab_indicator, "#FFB04B", R.dimen.dp_0, R.dimen.dp_14, R.dimen.dp_3, "#FFFFFF", "#FEE9E8", false, false, false, 18, R.dimen.sp_16, R.dimen.dp_11, R.dimen.dp_11);
                            }
                        } catch (Exception exception) {
                            DslTabUtils.setTabStyle(getActivity(), fragmentVideoDefaultTabLayout, titlesList, false, R.drawable.tab_indicator, "#FFB04B", R.dimen.dp_0, R.dimen.dp_14, R.dimen.dp_3, "#FFFFFF", "#FEE9E8", false, false, false, 18, R.dimen.sp_16, R.dimen.dp_11, R.dimen.dp_11);
                        }

                        fragmentViewPageAdapter.notifyDataSetChanged();
                        // Keeps every page alive off-screen; with zero titles, ViewPager raises
                        // the limit to 1.
                        fragmentVideoDefaultViewPager.setOffscreenPageLimit(titlesList.size());
                        ViewPager1Delegate.Companion.install(fragmentVideoDefaultViewPager, fragmentVideoDefaultTabLayout);

                        // An empty children list still counts as no data and shows the
                        // placeholder.
                        if (titlesList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }

                    } else {
                        //状态不为0也就意味着当前没有获取到了数据
                        if (titlesList.size() != 0) {
                            // Nothing is added on this branch, so the choice rests on titlesList
                            // as it was left after the clear at the start of setTopData.
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }

                } catch (Exception e) {
                    // titlesList is non-empty here only if the exception came after some children
                    // were read; for example, a non-Double columnStyle on the third child leaves
                    // two titles and shows the tabs.
                    if (titlesList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("VideoFragment", "获取视频信息 解析异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("VideoFragment", "获取视频信息 失败 --> " + e);
                // A request failure uses the same test on titlesList as the parse paths.
                if (titlesList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
            }
        });
    }

    //当数据获取成功的时候控件要显示的状态
    private void dataProcessing() {
        fragmentVideoDefaultTabLayout.setVisibility(View.VISIBLE);
        fragmentVideoDefaultViewPager.setVisibility(View.VISIBLE);
        fragmentVideoDefaultNoValueRelative.setVisibility(View.GONE);
    }

    //当数据获取不成功的时候控件要显示的状态
    private void nonDataProcessing() {
        fragmentVideoDefaultTabLayout.setVisibility(View.GONE);
        fragmentVideoDefaultViewPager.setVisibility(View.GONE);
        fragmentVideoDefaultNoValueRelative.setVisibility(View.VISIBLE);
        try {
            // A result of 0 from getNetWorkStart selects the wwl prompt image; any other value, or
            // an exception from the check, selects wsj.
            if (NetUtil.getNetWorkStart(getContext()) == 0) {
                fragmentVideoDefaultNoValueImg.setImageResource(AppResource.PromptImg.wwl);
            } else {
                fragmentVideoDefaultNoValueImg.setImageResource(AppResource.PromptImg.wsj);
            }
        } catch (Exception e) {
            fragmentVideoDefaultNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    //重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean dataSourceChangeBean) {
        // Reruns the whole load, discarding the current tabs and pages first.
        setTopData();
    }

    //切换模块
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        // Acts only on events carrying this module's index; columnIndex is the position of the tab
        // to select.
        if (changeModuleEB.getModulsIndex() == AppResource.AppOther.ModuleVideoIndex) {
            fragmentVideoDefaultTabLayout.getDslSelector().selector(changeModuleEB.getColumnIndex(), true, true, false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView when the view is built.
        EventBus.getDefault().unregister(VideoFragment_Default.this);
    }
}
