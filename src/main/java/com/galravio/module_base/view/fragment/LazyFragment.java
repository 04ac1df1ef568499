/*
 * Base fragment that defers data loading until its view is both created and actually shown.
 * onResume, setUserVisibleHint(true) and onHiddenChanged(false) all call lazyLoad. It loads only
 * when every visibility condition holds at once and the current view has not loaded yet. isLoaded
 * ties that once-only rule to the current view.
 */
package com.galravio.module_base.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * description: 懒加载 Fragment 基类
 * onCreate 时 ARouter 注入参数(@Autowired 从 getArguments 取值)；onCreateView 加载布局并调用 initView(root)；
 * 第一次对用户可见时(onResume 且未隐藏、ViewPager 页面 setUserVisibleHint(true))调用 onFragmentLoad() 和 initData(true)，
 * 每次创建的视图只加载一次(视图销毁后重新创建会再加载一次)
 */
public abstract class LazyFragment extends Fragment {
    private View rootView;
    //当前视图是否已加载过数据
    private boolean isLoaded = false;

    /**
     * 布局ID
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化控件
     */
    protected abstract void initView(View root);

    /**
     * 加载数据，第一次可见时传 true
     */
    protected abstract void initData(boolean isFirst);

    /**
     * 第一次对用户可见时回调(在 initData(true) 之前)
     */
    public void onFragmentLoad() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs in onCreate, before onCreateView and initView, so @Autowired fields in
        // subclasses are already filled when those run.
        ARouter.getInstance().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), container, false);
        // A new view needs its own load, so isLoaded is cleared before initView and the next
        // visible moment loads again.
        isLoaded = false;
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // isLoaded is cleared along with rootView, so lazyLoad refuses to run while no view exists
        // and loads afresh for the next view.
        isLoaded = false;
        rootView = null;
    }

    /**
     * 视图已创建、已 resume、未隐藏且对用户可见时，第一次加载数据
     */
    private void lazyLoad() {
        // Example: in a ViewPager, a page that is resumed but not current has getUserVisibleHint
        // false, so nothing loads until setUserVisibleHint(true) arrives.
        if (isLoaded || rootView == null || !isResumed() || isHidden() || !getUserVisibleHint()) {
            return;
        }
        isLoaded = true;
        onFragmentLoad();
        initData(true);
    }
}
