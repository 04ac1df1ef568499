/*
 * Builds this module's tabbed screen. Route paths injected by ARouter become pager pages, the
 * titles feed a styled tab strip linked to the pager, and the title bar is pushed below the status
 * bar. Injection must come first in onCreateView, because initView reads the injected lists. An
 * EventBus subscription, active from view creation until onDestroyView, lets a module-switch event
 * select one of the tabs from elsewhere.
 */
package com.galravio.module_fact;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Bean.eventBusBean.ChangeModuleEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.PageUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_fact/FactFragment")
public class FactFragment extends Fragment {
    private View view;

    private DslTabLayout fragment_fact_tabLayout;
    private RelativeLayout fragment_fact_title_Layout;
    private ViewPager fragment_fact_viewPager;
    //无值页面布局
    private RelativeLayout factNoValueRelative;
    private ImageView factNoValueImg;

    /**
     * Set by ARouter.inject from the route arguments; one pager page is created per entry, in
     * order.
     */
    @Autowired
    public ArrayList<String> pagePathList;
    /**
     * Tab labels, paired with pages by position.
     */
    @Autowired
    public ArrayList<String> titlesList;
    /**
     * Passed to PageUtils only for entries equal to the video grid route.
     */
    @Autowired
    public String VideoGridColumnId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before initView, since the autowired fields are read there and would otherwise
        // be null.
        ARouter.getInstance().inject(this);
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_fact, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        fragment_fact_tabLayout = view.findViewById(R.id.fragment_fact_tabLayout);
        fragment_fact_title_Layout = view.findViewById(R.id.fragment_fact_title_Layout);
        fragment_fact_viewPager = view.findViewById(R.id.fragment_fact_viewPager);
        factNoValueRelative = view.findViewById(R.id.fact_no_value_relative);
        factNoValueImg = view.findViewById(R.id.fact_no_value_img);
        // The background is set before the padding grows, so the colour also fills the strip under
        // the status bar.
        fragment_fact_title_Layout.setBackgroundResource(AppResource.AppDrawable.app_color);
        setStatusBarFullTransparent(fragment_fact_title_Layout);
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i=0;i<pagePathList.size();i++){
            if(pagePathList.get(i).equals("/module_base/VideoGridFragment")){
                fragments.add(PageUtils.getInstance().getVideoGridFragment(VideoGridColumnId));
            }else {
                // Non-video paths are resolved by ARouter and cast, so each of these routes must
                // point to a Fragment class.
                fragments.add((Fragment) ARouter.getInstance().build(pagePathList.get(i)).navigation());
            }
        }
        // No offscreen limit is set here, so the ViewPager default of one page on each side
        // applies.
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getChildFragmentManager());
        // 设置数据
        adapter.setData(fragments);
        fragment_fact_viewPager.setAdapter(adapter);
        //设置tab样式
        DslTabUtils.setTabStyle(getActivity(),fragment_fact_tabLayout,titlesList,true,-1,"", R.dimen.dp_m_1,R.dimen.dp_10,R.dimen.dp_5, "#FFFFFF", "#E1E1E1",false,false,false,18,R.dimen.dp_18,R.dimen.dp_11,R.dimen.dp_11);
        // 关联ViewPager
        ViewPager1Delegate.Companion.install(fragment_fact_viewPager, fragment_fact_tabLayout);
    }

    private void initData() {
    }

    /**
     * 为标题栏顶部增加状态栏高度的内边距
     */
    protected void setStatusBarFullTransparent(RelativeLayout mTitleBarLayout) {
        // Adds the status bar height on top of the existing top padding: a top padding of 10px and
        // a 72px status bar give 82px. Because it adds rather than sets, each call grows the
        // padding again, and it runs once per inflated layout.
        int statusBarHeight = getStatusBarHeight(getActivity());
        mTitleBarLayout.setPadding(mTitleBarLayout.getPaddingLeft(), mTitleBarLayout.getPaddingTop() + statusBarHeight,
                mTitleBarLayout.getPaddingRight(), mTitleBarLayout.getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     *
     * @param context 上下文
     * @return 状态栏高度，未找到时返回0
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // 获得状态栏Id
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            // 获取状态栏实际高度
            result = context.getResources().getDimensionPixelSize(resId);
        }
        return result;
    }

    //接收切换模块事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeModule(ChangeModuleEB changeModuleEB) {
        if (changeModuleEB.getModulsIndex() == AppResource.AppOther.ModuleFactIndex) {
            // Only events for this module select a tab; the tab selector is tied to the pager by
            // the delegate installed in initView.
            fragment_fact_tabLayout.getDslSelector().selector(changeModuleEB.getColumnIndex(),true,true,false,false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView. Without it, the bus would keep delivering to a
        // fragment whose tab layout is gone.
        EventBus.getDefault().unregister(this);
    }
}
