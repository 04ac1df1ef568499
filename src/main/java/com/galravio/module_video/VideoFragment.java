/*
 * Builds the video tab screen: a DslTabLayout above a ViewPager whose pages come from a column
 * list fetched by POST. onCreateView finds the views, registers with EventBus and hands pagesList
 * to the pager adapter, then setTopData clears titlesList and pagesList and requests the children
 * of the video column. The callback fills both lists one child at a time, refreshes the adapter,
 * rebuilds and styles the tabs, and shows either the content views or an empty-state panel. A
 * DataSourceChangeBean event reruns the whole fetch, and a ChangeModuleEB event selects a tab.
 */
package com.galravio.module_video;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

@Route(path = "/module_video/VideoFragment")
public class VideoFragment extends Fragment{
    private View view;
    private FragmentViewPageAdapter fragmentViewPageAdapter;//适配
    /**
     * Handed to the adapter by setData in initView; setTopData clears it and the success loop
     * refills it, adding one page right after each title, so page i belongs to title i.
     */
    private ArrayList<Fragment> pagesList = new ArrayList<>();//fragment 数据
    private ArrayList<String> titlesList = new ArrayList<>();//标题 数据
    private DslTabLayout fragment_video_tabLayout;
    private ViewPager fragment_video_viewPager;

    /*获取网络异常相关*/
    private RelativeLayout videoNoValueRelative;
    /**
     * Shows one of two prompt images, chosen by nonDataProcessing from the network state.
     */
    private ImageView videoNoValueImg;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        ARouter.getInstance().inject(this);
        // initView must run before initData, because setTopData uses the adapter and views that
        // initView sets up.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {

        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated initView from failing; onDestroyView unregisters it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fragment_video_tabLayout = view.findViewById(R.id.fragment_video_tabLayout);
        fragment_video_viewPager = view.findViewById(R.id.fragment_video_viewPager);

        videoNoValueRelative = view.findViewById(R.id.video_no_value_relative);
        videoNoValueImg = view.findViewById(R.id.video_no_value_img);



        // 标题 控件 配置
        fragment_video_tabLayout.setBackgroundResource(AppResource.AppDrawable.app_color);
        // Adds the status bar height to the tab bar's top padding so the tabs sit below the status
        // bar.
        setStatusBarFullTransparent(fragment_video_tabLayout);

        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
        fragmentViewPageAdapter.setData(pagesList);
        // 给 中间的 viewPage 设置适配器
        fragment_video_viewPager.setAdapter(fragmentViewPageAdapter);
    }

    private void initData() {
        // 查询 顶部信息
        setTopData();
    }

    /**
     * Empties the adapter, titles and pages first, then posts the video column id with pageSize 0;
     * the lists stay empty until the callback refills them, and the later visibility choices
     * depend on what it managed to add.
     */
    private void setTopData() {
        fragmentViewPageAdapter.reMoveAll();
        fragmentViewPageAdapter.clearAll();
        titlesList.clear();
        pagesList.clear();

        Map<String, Object> ParamMap = new HashMap<String, Object>();
        ParamMap.put("columnId", AppResource.AppOther.VideoColumnId); //栏目编号
        ParamMap.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, ParamMap, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("VideoFragment", "获取视频信息 成功 --> " + data);
                // 解附信息
                try {
                    Map<String, Object> resultMap = GsonUtils.getInstance().fromJson(data);
                    // The parsed map holds numbers as Double, so status 0 compares as 0.0; a
                    // missing status makes the unboxing throw, which the catch below handles like
                    // a parse error.
                    if(0.0 == (Double)resultMap.get("status")){
                        // 获取 data 信息
                        Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
                        // A missing data or children entry throws NullPointerException here, which
                        // also ends in the catch.
                        List<Map<String,Object>> list = (List<Map<String,Object>>)dataMap.get("children");
                        for (int i = 0; i < list.size(); i++) {
                            // 填入栏目名称
                            titlesList.add((String) list.get(i).get("columnName"));

                            // columnStyle picks the page type: 256.0 a component view for
                            // columnId, 512.0 a component group, 1024.0 a video grid, 2048.0 a web
                            // view from columnWebUrl, any other value a component group for id
                            // "0". Example: children with styles 1024 and 2048 give titles [A, B]
                            // and pages [video grid, web view].
                            if((Double) list.get(i).get("columnStyle") ==  256.0){
                                // 添加fragment组件
                                pagesList.add(PageUtils.getInstance().getComponentViewFragment((String)list.get(i).get("columnId")));
                            }else if((Double) list.get(i).get("columnStyle") == 512.0){
                                // 添加fragment组件组
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment((String) list.get(i).get("columnId")));
                            }else if((Double) list.get(i).get("columnStyle") == 1024.0){
                                // 视频 栏目
                                pagesList.add(PageUtils.getInstance().getVideoGridFragment((String) list.get(i).get("columnId")));
                            }else if((Double) list.get(i).get("columnStyle") == 2048.0){
                                // 添加 网页
                                pagesList.add(PageUtils.getInstance().getWebViewFragment((String) list.get(i).get("columnWebUrl")));
                            }else{
                                // 添加fragment组件组
                                pagesList.add(PageUtils.getInstance().getComponentViewGroupFragment("0"));
                            }
                        }
                        // 移除标题栏 原有 内容
                        fragment_video_tabLayout.removeAllViews();
                        Log.d("HomeFragment_Positionin","pagesList.size():" + pagesList.size());

                        // The adapter is told about the change only after every page is in
                        // pagesList, so the pager picks up the full new set in one pass.
                        fragmentViewPageAdapter.notifyDataSetChanged();
                        // Keeps all pages alive: with 3 titles the limit is 3, so swiping never
                        // tears a page down. With 0 titles ViewPager raises the limit to its
                        // minimum of 1.
                        fragment_video_viewPager.setOffscreenPageLimit(titlesList.size());
                        // 方式1：将ViewPager与TabLayout绑定 驱动
                        ViewPager1Delegate.Companion.install(fragment_video_viewPager, fragment_video_tabLayout);

                        // mWrap starts true and only a columnGroupStyle of 0 turns it off; a
                        // missing value fails on intValue and a non-number fails the cast, and
                        // both are swallowed, so mWrap stays true.
                        boolean mWrap = true;
                        // 配置 标题栏 样式
                        try {
                            if (((Number) dataMap.get("columnGroupStyle")).intValue() == 0) {
                                mWrap = false;
                            }
                        } catch (Exception e) {

                        }


                        // Builds the tab items from titlesList, after removeAllViews has dropped
                        // the old ones; mWrap is the only argument that changes between responses,
                        // the rest are fixed colors, sizes and dimensions.
                        DslTabUtils.setTabStyle(getActivity(), fragment_video_tabLayout, titlesList,
                                mWrap, R.drawable.tab_indicator_white, "", R.dimen.dp_2, R.dimen.dp_10, R.dimen.dp_2,
                                "#FFFFFF", "#E1E1E1",
                                true, false, true, 18, R.dimen.dp_18, R.dimen.dp_11, R.dimen.dp_11);

                        /* 这一步 必须 要 有 */
                        // 第一个fragment界面 控制 栏目选中驱动
                        ViewPager1Delegate.Companion.install(fragment_video_viewPager, fragment_video_tabLayout);


                        // A successful response can still contain no children, in which case the
                        // empty panel is shown.
                        if (titlesList.size() == 0) {
                            // 不需要 实现 数据 处理
                            nonDataProcessing();
                        } else {
                            //需要 实现 数据 处理
                            dataProcessing();
                        }
                    }else{
                        // titlesList was cleared when the request was sent, so unless another load
                        // has refilled it since, this shows the empty panel.
                        if (titlesList.size() != 0) {
                            //需要 实现 数据 处理
                            dataProcessing();
                        } else {
                            // 不需要 实现 数据 处理
                            nonDataProcessing();
                        }
                    }

                } catch (Exception e) {
                     // A parse error can occur partway through the loop after some titles were
                     // added; then the content views stay visible with those partial entries.
                     if (titlesList == null || titlesList.size() == 0) {
                        // 不需要 实现 数据 处理
                        nonDataProcessing();
                    } else {
                        //需要 实现 数据 处理
                        dataProcessing();
                    }
                    Log.d("VideoFragment", "获取视频信息 解析异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("VideoFragment", "获取视频信息 失败 --> " + e);
                // A network failure adds nothing, so the outcome depends only on what titlesList
                // has held since it was cleared.
                if (titlesList == null || titlesList.size() == 0) {
                    // 不需要 实现 数据 处理
                    nonDataProcessing();
                } else {
                    //需要 实现 数据 处理
                    dataProcessing();
                }
            }
        });
    }


    /**
     * 有数据：显示 标题栏 和 页面，隐藏 空数据页面
     */
    private void dataProcessing() {
        fragment_video_tabLayout.setVisibility(View.VISIBLE);
        fragment_video_viewPager.setVisibility(View.VISIBLE);
        videoNoValueRelative.setVisibility(View.GONE);
    }

    /**
     * 无数据：隐藏 标题栏 和 页面，按 网络状态 显示 空数据页面
     */
    private void nonDataProcessing() {
        fragment_video_tabLayout.setVisibility(View.GONE);
        fragment_video_viewPager.setVisibility(View.GONE);
        videoNoValueRelative.setVisibility(View.VISIBLE);
        // A return value of 0 from getNetWorkStart selects the first prompt image, and any other
        // value selects the second.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            videoNoValueImg.setImageResource(AppResource.PromptImg.wwl);
        } else {
            videoNoValueImg.setImageResource(AppResource.PromptImg.wsj);
        }
    }


    /**
     * 监听 栏目修改EventBus 接收到信息后调用
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    //用于定义事件订阅方法，且该方法作用于主线程
    public void loadData(DataSourceChangeBean bean) {
        // Rebuilds every tab and page from a fresh request; the current titles and pages are
        // cleared before the new data arrives.
        setTopData();
    }


    /**
     * 为 状态栏 留出 顶部 间距
     *
     * @param mView
     */
    protected void setStatusBarFullTransparent(DslTabLayout mView) {
        // Uses getActivity, so it has to run while the fragment is attached, as it does when
        // called from initView.
        int statusBarHeight = getStatusBarHeight(getActivity());
        mView.setPadding(mView.getPaddingLeft(),
                mView.getPaddingTop() + statusBarHeight,
                mView.getPaddingRight(),
                mView.getPaddingBottom());
    }

    // 获取 状态栏 高度
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height resource, which
        // leaves result at 0 and the padding unchanged. Example: a 24dp value at density 3.0
        // yields 72 px.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }



    /**
     * 对外通知 切换模块 修改 tab 位置
     * @param modsEB
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB modsEB) {
        if(modsEB.getModulsIndex() == AppResource.AppOther.ModuleVideoIndex){
            // Only events for the video module index move the tab selection, to the event's column
            // index; events for other modules are ignored.
            fragment_video_tabLayout.getDslSelector().selector(modsEB.getColumnIndex(),true, true, false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView when the view is built.
        EventBus.getDefault().unregister(this);
    }
}
