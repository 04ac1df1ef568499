/*
 * Builds the live page: it asks the server for the child columns of the configured live column and
 * turns each child into one tab title and one page in a tab layout linked to a ViewPager.
 * onCreateView binds the views and the adapter, then starts the first load, and every
 * DataSourceChangeBean posted on EventBus repeats that load. titlesList and pagesList are shared
 * by the request callback and the adapter and are emptied before each request. Each load ends by
 * showing either the tabs and pager or an empty-state image chosen from the network check.
 */
package com.galravio.module_live;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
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

public class LiveFragment extends Fragment {

    private DslTabLayout fragmentLiveTabLayout;
    private ViewPager fragmentLiveViewPager;
    private LinearLayout fragmentLiveTitleLinear;
    private RelativeLayout fragmentLiveNoValueRelative;
    private ImageView fragmentLiveNoValueImg;

    private FragmentViewPageAdapter fragmentViewPageAdapter;

    /**
     * Kept index-aligned: title i names page i. Only setTopData clears and refills both lists, and
     * the adapter was handed pagesList in initView.
     */
    private ArrayList<Fragment> pagesList = new ArrayList<>();
    private ArrayList<String> titlesList = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("LiveFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_live,container,false);
        ARouter.getInstance().inject(this);
        // initView must run first because setTopData resets the adapter and later fills views that
        // initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // 注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard matters because EventBus throws when one subscriber registers twice;
            // onCreateView runs again whenever the view is recreated, while onDestroyView removes
            // the registration.
            EventBus.getDefault().register(this);
        }
        fragmentLiveTitleLinear = view.findViewById(R.id.fragment_live_title_linear);

        fragmentLiveTabLayout = view.findViewById(R.id.fragment_live_tabLayout);
        fragmentLiveViewPager = view.findViewById(R.id.fragment_live_viewPager);
        fragmentLiveNoValueRelative = view.findViewById(R.id.fragment_live_no_value_relative);
        fragmentLiveNoValueImg = view.findViewById(R.id.fragment_live_no_value_img);

        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        fragmentViewPageAdapter  = new FragmentViewPageAdapter(getChildFragmentManager());
        fragmentViewPageAdapter.setData(pagesList);
        fragmentLiveViewPager.setAdapter(fragmentViewPageAdapter);
    }

    private void initData() {
        setTopData();

    }

    ///////////////////////////////////////////////////////////////////////////
    // 设置顶部数据
    ///////////////////////////////////////////////////////////////////////////
    private void setTopData() {
        // Everything is reset before the request, so any outcome that adds no children leaves both
        // lists empty and ends in the empty state.
        fragmentViewPageAdapter.reMoveAll();
        fragmentViewPageAdapter.clearAll();
        titlesList.clear();
        pagesList.clear();

        Map<String, Object> params = new HashMap<>();
        // The request asks for the children of the configured live column; pageSize is sent as 0
        // as it stands.
        params.put("columnId", AppResource.AppOther.LiveColumnId);
        params.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("LiveFragment","获取直播信息 成功 --> "+result);
                try {
                    Map<String, Object> resultMap = GsonUtils.getInstance().fromJson(result);
                    // The cast needs status to be a Double; a missing status or a value of another
                    // type throws and is handled by the catch block below.
                    if (0 == (double)resultMap.get("status")){
                        // Each child is a map; the code reads columnName for the title,
                        // columnStyle to pick the page type, and columnId or columnWebUrl as that
                        // page's argument.
                        List<Map<String,Object>>list = (List<Map<String,Object>>)((Map<String, Object>)resultMap.get("data")).get("children");
                        for (int i = 0;i < list.size(); i++){
                            titlesList.add((String)list.get(i).get("columnName"));
                            // Each child adds exactly one title and one page. An unrecognised,
                            // missing or non-numeric columnStyle still gets a default group page
                            // for id "0", so the two lists keep the same length.
                            double columnStyle = list.get(i).get("columnStyle") instanceof Number ? ((Number) list.get(i).get("columnStyle")).doubleValue() : 0;
                            // For example, a child with columnStyle 1024 and columnId "7" becomes
                            // getVideoGridFragment("7"), while style 2048 passes columnWebUrl
                            // instead of columnId.
                            if (columnStyle == 256){
                                // 组件
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String)list.get(i).get("columnId")));
                            }else if (columnStyle == 512){
                                // 组件组
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String)list.get(i).get("columnId")));
                            }else if (columnStyle == 1024){
                                // 视频列表
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String)list.get(i).get("columnId")));
                            }else if (columnStyle == 2048){
                                // 网页地址
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String)list.get(i).get("columnWebUrl")));
                            }else {
                                // 默认
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment("0"));
                            }
                        }

                        // Old tab views are removed first so that the tabs of an earlier load do
                        // not stay next to the new ones.
                        fragmentLiveTabLayout.removeAllViews();
                        DslTabUtils.setTabDataDefault(getActivity(),fragmentLiveTabLayout,titlesList);

                        fragmentViewPageAdapter.notifyDataSetChanged();
                        // The limit equals the tab count, so with 5 tabs every page stays alive
                        // while the user swipes instead of being rebuilt.
                        fragmentLiveViewPager.setOffscreenPageLimit(titlesList.size());
                        // Links the pager and the tab layout so that picking a tab and swiping a
                        // page stay in step.
                        ViewPager1Delegate.Companion.install(fragmentLiveViewPager,fragmentLiveTabLayout);

                        if (titlesList.size() != 0){
                            dataProcessing();
                        }else {
                            nonDataProcessing();
                        }
                    }else {
                        // A non-zero status adds nothing here, so the result depends only on what
                        // the lists held when the callback started.
                        if (titlesList.size() != 0){
                            dataProcessing();
                        }else {
                            nonDataProcessing();
                        }
                    }
                }catch (Exception e){
                    // The catch can be reached partway through the loop, after some titles were
                    // already added, so the size check decides which state is shown.
                    if (titlesList.size() != 0){
                        dataProcessing();
                    }else {
                        nonDataProcessing();
                    }
                    Log.d("LiveFragment","获取直播信息 解析异常 --> "+e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("LiveFragment","获取直播信息 失败 --> "+e);
                // On a network failure only the visibility changes; the lists stay as setTopData
                // left them.
                if (titlesList.size() != 0){
                    dataProcessing();
                }else {
                    nonDataProcessing();
                }
            }
        });

    }

    ///////////////////////////////////////////////////////////////////////////
    // 有数据时调用
    ///////////////////////////////////////////////////////////////////////////
    private void dataProcessing(){
        // Shows the tabs and pager and hides the empty-state block; these three visibilities are
        // always set together.
        fragmentLiveTabLayout.setVisibility(View.VISIBLE);
        fragmentLiveViewPager.setVisibility(View.VISIBLE);
        fragmentLiveNoValueRelative.setVisibility(View.GONE);
    }
    ///////////////////////////////////////////////////////////////////////////
    // 空数据或网络异常调用
    ///////////////////////////////////////////////////////////////////////////
    private void nonDataProcessing(){
        // Hides the tabs and pager and shows the empty-state block, then chooses its image.
        fragmentLiveTabLayout.setVisibility(View.GONE);
        fragmentLiveViewPager.setVisibility(View.GONE);
        fragmentLiveNoValueRelative.setVisibility(View.VISIBLE);
        try {
            // A network state of 0 selects the wwl image; any other value selects wsj.
            if (NetUtil.getNetWorkStart(getContext()) == 0){
                fragmentLiveNoValueImg.setImageResource(AppResource.PromptImg.wwl);
            }else {
                fragmentLiveNoValueImg.setImageResource(AppResource.PromptImg.wsj);
            }
        }catch (Exception e){
            // If the check throws, for example when no context is available, the wsj image is
            // used.
            fragmentLiveNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    /**
     * Unregisters from the bus registered in initView, so a removed fragment gets no more reloads.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 数据源变更时 重新加载数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean mDataSourceChangeBean) {
        // ThreadMode.MAIN delivers the event on the main thread, so each posted
        // DataSourceChangeBean resets the adapter and lists there and starts a new request.
        setTopData();
    }

}
