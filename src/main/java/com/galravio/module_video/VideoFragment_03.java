/*
 * Shows the video column as tabs over a ViewPager, using the fragment_video_03 layout and the
 * fragment_video_three_* views. onCreateView registers with EventBus, binds pagesList to the pager
 * adapter and starts setTopData, which clears titlesList and pagesList and posts a request for the
 * video column's children. The success callback adds one title and one page per child, refreshes
 * the pager, builds the tabs with a helper that takes a single flag from columnGroupStyle, links
 * the pager to the tabs, and toggles between content and an empty-state panel.
 * DataSourceChangeBean events reload everything, and ChangeModuleEB events select a tab.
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
public class VideoFragment_03 extends Fragment{
    private FragmentViewPageAdapter fragmentViewPageAdapter;//适配
    /**
     * Given to the adapter by setData in initView; it is cleared before each request and refilled
     * in the success loop, which adds one page right after each title so that indexes line up.
     */
    private ArrayList<Fragment> pagesList = new ArrayList<>();//fragment 数据
    private ArrayList<String> titlesList = new ArrayList<>();//标题 数据

    /*tab栏 相关*/
    private DslTabLayout fragmentVideoThreeTabLayout;
    private ViewPager fragmentVideoThreeViewPager;

    /*获取网络异常相关*/
    private RelativeLayout fragmentVideoThreeNoValueRelative;
    /**
     * Holds the empty-state prompt image, whose picture nonDataProcessing picks from the network
     * state.
     */
    private ImageView fragmentVideoThreeNoValueImg;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("VideoFragment生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_video_03, container, false);
        ARouter.getInstance().inject(this);
        // initView has to come first, since setTopData relies on the adapter and the views it
        // assigns.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {

        // Registering twice makes EventBus throw, so the check guards a repeated initView;
        // onDestroyView undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        fragmentVideoThreeTabLayout = view.findViewById(R.id.fragment_video_three_tabLayout);
        fragmentVideoThreeViewPager = view.findViewById(R.id.fragment_video_three_viewPager);

        fragmentVideoThreeNoValueRelative = view.findViewById(R.id.fragment_video_three_no_value_relative);
        fragmentVideoThreeNoValueImg = view.findViewById(R.id.fragment_video_three_no_value_img);


        // 标题 控件 配置
        setStatusBarFullTransparent(fragmentVideoThreeTabLayout);

        // The pages are nested fragments, so they are managed by the child fragment manager.
        fragmentViewPageAdapter = new FragmentViewPageAdapter(getChildFragmentManager());
        fragmentViewPageAdapter.setData(pagesList);
        // 给 中间的 viewPage 设置适配器
        fragmentVideoThreeViewPager.setAdapter(fragmentViewPageAdapter);
    }

    private void initData() {
        // 查询 顶部信息
        setTopData();
    }

    /**
     * Clears the adapter and both lists before posting the video column id with pageSize 0, so
     * nothing from a previous load stays while the new request runs.
     */
    private void setTopData() {
        fragmentViewPageAdapter.reMoveAll();
        fragmentViewPageAdapter.clearAll();
        pagesList.clear();
        titlesList.clear();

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
                    // Numbers in the parsed map are Double, so a status of 0 reads as 0.0; a
                    // missing status throws on unboxing and is handled by the outer catch.
                    if(0.0 == (Double)resultMap.get("status")){
                        // 获取 data 信息
                        Map<String, Object> dataMap = (Map<String, Object>) resultMap.get("data");
                        // If data or children is missing this throws NullPointerException, which
                        // the outer catch treats as a parse error.
                        List<Map<String,Object>> list = (List<Map<String,Object>>)dataMap.get("children");
                        for (int i = 0; i < list.size(); i++) {
                            // 填入栏目名称
                            titlesList.add((String) list.get(i).get("columnName"));

                            // Page type by columnStyle: 256.0 component view, 512.0 component
                            // group, 1024.0 video grid (all by columnId), 2048.0 web view from
                            // columnWebUrl, anything else a component group for "0". Example:
                            // styles 256 and 1024 give two tabs, a component view and a video
                            // grid.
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
                        fragmentVideoThreeTabLayout.removeAllViews();

                        // Notified only once the loop has added every page, so the pager redraws
                        // once with the complete list.
                        fragmentViewPageAdapter.notifyDataSetChanged();
                        // Setting the limit to the title count keeps every page in memory; a count
                        // of 0 is raised by ViewPager to its minimum of 1.
                        fragmentVideoThreeViewPager.setOffscreenPageLimit(titlesList.size());


                        // 配置 标题栏 样式
                        try {
                            if (((Number) dataMap.get("columnGroupStyle")).intValue() == 0) {
                                // columnGroupStyle 0 passes false to the tab helper and any other
                                // number passes true.
                                DslTabUtils.setTabDataDefaultTextWidthDslTabIndicator(getActivity(), fragmentVideoThreeTabLayout, titlesList, false);
                            } else {
                                DslTabUtils.setTabDataDefaultTextWidthDslTabIndicator(getActivity(), fragmentVideoThreeTabLayout, titlesList, true);
                            }
                        } catch (Exception e) {
                            // A missing value fails on intValue and a non-number fails the cast;
                            // both land here, so the tabs are still built, with true.
                            DslTabUtils.setTabDataDefaultTextWidthDslTabIndicator(getActivity(), fragmentVideoThreeTabLayout, titlesList, true);
                        }

                        /* 这一步 必须 要 有 */
                        // 第一个fragment界面 控制 栏目选中驱动
                        ViewPager1Delegate.Companion.install(fragmentVideoThreeViewPager, fragmentVideoThreeTabLayout);


                        // A successful response with no children leaves titlesList empty and shows
                        // the empty panel.
                        if (titlesList.size() == 0) {
                            // 不需要 实现 数据 处理
                            nonDataProcessing();
                        } else {
                            //需要 实现 数据 处理
                            dataProcessing();
                        }
                    }else{
                        // The titles were cleared when the request was sent, so unless another
                        // load has refilled them since, this shows the empty panel.
                        if (titlesList.size() != 0) {
                            //需要 实现 数据 处理
                            dataProcessing();
                        } else {
                            // 不需要 实现 数据 处理
                            nonDataProcessing();
                        }
                    }

                } catch (Exception e) {
                     // A parse error partway through the loop can leave some titles already added;
                     // in that case the content views stay visible with those entries.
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
                // A request failure adds nothing, so the choice rests on what titlesList has held
                // since it was cleared.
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
        fragmentVideoThreeTabLayout.setVisibility(View.VISIBLE);
        fragmentVideoThreeViewPager.setVisibility(View.VISIBLE);
        fragmentVideoThreeNoValueRelative.setVisibility(View.GONE);
    }

    /**
     * 无数据：隐藏 标题栏 和 页面，按 网络状态 显示 空数据页面
     */
    private void nonDataProcessing() {
        fragmentVideoThreeTabLayout.setVisibility(View.GONE);
        fragmentVideoThreeViewPager.setVisibility(View.GONE);
        fragmentVideoThreeNoValueRelative.setVisibility(View.VISIBLE);
        // A return of 0 from getNetWorkStart selects the first prompt image, and any other value
        // selects the second.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            fragmentVideoThreeNoValueImg.setImageResource(AppResource.PromptImg.wwl);
        } else {
            fragmentVideoThreeNoValueImg.setImageResource(AppResource.PromptImg.wsj);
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
        // Runs the full reload on the main thread: lists and adapter are cleared, then a new
        // request rebuilds tabs and pages.
        setTopData();
    }


    /**
     * 为 状态栏 留出 顶部 间距
     *
     * @param mView
     */
    protected void setStatusBarFullTransparent(DslTabLayout mView) {
        // Depends on getActivity, so it must run while the fragment is attached, as it does from
        // initView.
        int statusBarHeight = getStatusBarHeight(getActivity());
        mView.setPadding(mView.getPaddingLeft(),
                mView.getPaddingTop() + statusBarHeight,
                mView.getPaddingRight(),
                mView.getPaddingBottom());
    }

    // 获取 状态栏 高度
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier yields 0 when the resource does not exist, so result stays 0 and no
        // padding is added. Example: 24dp at density 2.0 gives 48 px of extra top padding.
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
        // Tab selection changes only for events addressed to the video module index; the event's
        // column index becomes the selected tab.
        if(modsEB.getModulsIndex() == AppResource.AppOther.ModuleVideoIndex){
            fragmentVideoThreeTabLayout.getDslSelector().selector(modsEB.getColumnIndex(),true, true, false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView when the view is built.
        EventBus.getDefault().unregister(this);
    }
}
