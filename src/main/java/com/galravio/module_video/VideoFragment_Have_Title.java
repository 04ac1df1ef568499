/*
 * Shows a titled, tabbed video screen built from the server. onCreateView sets a light status bar,
 * inflates the layout and binds the views, then colours the top bar and sets its title from
 * AppResource. setTopData fetches the video column's children and turns each into a tab title and
 * a page fragment, appended together so index i of titlesList matches index i of pagesList. Each
 * outcome ends in dataProcessing, which shows the tabs and pager, or nonDataProcessing, which
 * shows a placeholder image. EventBus events reload the columns or select a tab; registration in
 * initView is undone in onDestroyView.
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
import android.widget.TextView;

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
import com.galravio.module_base.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 风格：有头部的
 */
@Route(path = "/module_video/VideoFragment")
public class VideoFragment_Have_Title extends Fragment {

    private ImageView videoHaveTitleNoValueImg;
    private LinearLayout fragmentVideoHaveTitleTopBg;
    private TextView fragmentVideoHaveTitleTitle;
    private DslTabLayout fragmentVideoHaveTitleTabLayout;
    private ViewPager fragmentVideoHaveTitleViewPager;
    private RelativeLayout videoHaveTitleNoValueRelative;

    /**
     * Created once per view in initView and bound to pagesList; reloads clear and refill that same
     * list and then call notifyDataSetChanged.
     */
    private FragmentViewPageAdapter fragmentViewPageAdapter;
    /**
     * Parallel to titlesList: entry i is the page for tab i.
     */
    private ArrayList<Fragment> pagesList = new ArrayList();   //用于存放Fragment的数组
    private ArrayList<String> titlesList = new ArrayList<>();   //用于存放顶层导航的数组

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_video_have_title, container, false);
        ARouter.getInstance().inject(this);
        // Applied on every view creation, passing the host activity from getActivity().
        StatusBarUtil.setAndroidNativeLightStatusBar(getActivity(), true);
        initView(view);
        initData();
        return view;
    }

    //初始化界面
    private void initView(View view) {
        // The guard keeps a repeated onCreateView from registering this instance twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(VideoFragment_Have_Title.this)) {
            EventBus.getDefault().register(VideoFragment_Have_Title.this);
        }
        fragmentVideoHaveTitleTopBg = view.findViewById(R.id.fragment_video_have_title_top_bg);
        fragmentVideoHaveTitleTitle = view.findViewById(R.id.fragment_video_have_title_title);
        fragmentVideoHaveTitleTabLayout = view.findViewById(R.id.fragment_video_have_title_tabLayout);
        fragmentVideoHaveTitleViewPager = view.findViewById(R.id.fragment_video_have_title_viewPager);
        videoHaveTitleNoValueRelative = view.findViewById(R.id.video_have_title_no_value_relative);
        videoHaveTitleNoValueImg = view.findViewById(R.id.video_have_title_no_value_img);

        // The top bar colour and the title text both come from AppResource rather than from this
        // module's own resources.
        fragmentVideoHaveTitleTopBg.setBackgroundColor(getResources().getColor(AppResource.AppColor.app_theme_color));
        fragmentVideoHaveTitleTitle.setText(AppResource.AppString.video_title_text);

        fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
        fragmentViewPageAdapter.setData(pagesList);
        fragmentVideoHaveTitleViewPager.setAdapter(fragmentViewPageAdapter);

    }

    //初始化数据
    private void initData() {
        setTopData();
    }

    //设置 TopCloumns 的数据通讯
    private void setTopData() {
        // Resets the adapter, pages and titles before the request, so the fallback branches below
        // see an empty titlesList unless new children were parsed.
        fragmentViewPageAdapter.reMoveAll();
        fragmentViewPageAdapter.clearAll();
        pagesList.clear();
        titlesList.clear();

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
                    // The Double casts assume numeric JSON fields arrive as Double; a missing
                    // status, data or children value, or a non-numeric one, throws into the outer
                    // catch.
                    if (0.0 == ((Double) dateMap.get("status")).doubleValue()) {
                        Map<String, Object> topDataMap = (Map<String, Object>) dateMap.get("data");
                        List<Map<String, Object>> topDataListMap = (List<Map<String, Object>>) topDataMap.get("children");

                        // Stays false unless columnGroupStyle is a non-zero Number; a missing or
                        // non-numeric value is swallowed by the empty catch and leaves it false.
                        boolean isDetailScale = false;
                        // Example: children [{columnName "News", columnStyle 512, columnId "3"},
                        // {columnName "X", columnStyle 99}] give titles ["News","X"] and pages
                        // [getComponentViewGroupFragment("3"),
                        // getComponentViewGroupFragment("0")], since 99 matches no listed style.
                        for (int i = 0; i < topDataListMap.size(); i++) {
                            titlesList.add((String) topDataListMap.get(i).get("columnName"));
                            if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 256.0) {
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 512.0) {
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 1024.0) {
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String) topDataListMap.get(i).get("columnId")));
                            } else if (((Double) topDataListMap.get(i).get("columnStyle")).doubleValue() == 2048.0) { //组件视图(WebView)
                                // Only style 2048 reads columnWebUrl; the other styles pass
                                // columnId.
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String) topDataListMap.get(i).get("columnWebUrl")));
                            } else {    //用于视图错误时的处理
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment("0"));
                            }
                        }

                        // Here the adapter is notified and the page limit set before the tabs are
                        // styled; setTabStyle then builds the tabs from the same titlesList.
                        fragmentVideoHaveTitleTabLayout.removeAllViews();
                        fragmentViewPageAdapter.notifyDataSetChanged();
                        // Keeps every page alive off-screen; with zero titles, ViewPager raises
                        // the limit to 1.
                        fragmentVideoHaveTitleViewPager.setOffscreenPageLimit(titlesList.size());

                        //设置TabLayout
                        try {
                            if (((Number) topDataMap.get("columnGroupStyle")).intValue() != 0) {
                                isDetailScale = true;
                            }
                        } catch (Exception exception) {
                        }
                        // The same setTabStyle call as the default style, but with the indicator
                        // drawable and the selected and unselected colours from AppResource and an
                        // empty string as the sixth argument.
                        DslTabUtils.setTabStyle(getActivity(), fragmentVideoHaveTitleTabLayout, titlesList, isDetailScale,
                                AppResource.AppDrawable.video_tab_indicator_style, "",
                                R.dimen.dp_2, R.dimen.dp_10, R.dimen.dp_2,
                                AppResource.AppColor.tab_SelectColor, AppResource.AppColor.tab_UnSelectColor,
                                true, false, true,
                                18, R.dimen.dp_18, R.dimen.dp_11, R.dimen.dp_11);


                        // Links the pager to the tab layout after both have their content for this
                        // load.
                        ViewPager1Delegate.Companion.install(fragmentVideoHaveTitleViewPager, fragmentVideoHaveTitleTabLayout);
                        //错误监听，和TabLayout的控件显示
                        if (titlesList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    } else {
                        //状态不为0也就意味着当前没有获取到了数据
                        if (titlesList.size() != 0) {
                            // No titles are added on this branch, so the choice rests on
                            // titlesList as cleared at the start of setTopData.
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    // titlesList is non-empty only when the exception struck after some children
                    // were read; for example, a bad third child leaves two titles and shows the
                    // tabs.
                    if ((titlesList != null) && (titlesList.size() != 0)) {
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
                // A network failure uses the same titlesList test as the parse paths.
                if ((titlesList != null) && (titlesList.size() != 0)) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
            }
        });
    }

    //当数据获取成功的时候控件要显示的状态
    private void dataProcessing() {
        fragmentVideoHaveTitleTabLayout.setVisibility(View.VISIBLE);
        fragmentVideoHaveTitleViewPager.setVisibility(View.VISIBLE);
        videoHaveTitleNoValueRelative.setVisibility(View.GONE);
    }

    //当数据获取不成功的时候控件要显示的状态
    private void nonDataProcessing() {
        fragmentVideoHaveTitleTabLayout.setVisibility(View.GONE);
        fragmentVideoHaveTitleViewPager.setVisibility(View.GONE);
        videoHaveTitleNoValueRelative.setVisibility(View.VISIBLE);
        // A result of 0 selects the wwl prompt image and any other result selects wsj; no catch
        // surrounds this check, so an exception from it propagates to the caller.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            videoHaveTitleNoValueImg.setImageResource(AppResource.PromptImg.wwl);
        } else {
            videoHaveTitleNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    //重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean dataSourceChangeBean) {
        // Reruns the full load, discarding the current tabs and pages first.
        setTopData();
    }

    //切换模块
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        // Ignores events for other module indexes; columnIndex gives the tab position to select.
        if (changeModuleEB.getModulsIndex() == AppResource.AppOther.ModuleVideoIndex) {
            fragmentVideoHaveTitleTabLayout.getDslSelector().selector(changeModuleEB.getColumnIndex(), true, true, false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView when the view is built.
        EventBus.getDefault().unregister(VideoFragment_Have_Title.this);
    }
}
