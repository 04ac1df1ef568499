/*
 * Base for a fragment that shows a single RecyclerView list inflated from
 * R.layout.fragment_onlylist, with optional pull-to-refresh and load-more, turning lifecycle and
 * refresh events into calls on abstract hooks. initView(View) injects ARouter fields and finds the
 * three views. Only when setCanRefreshAndLoadMre() returns true does it register this class as
 * both listeners, install a CustomHeader and ClassicsFooter and attach the adapter from
 * setAdapter(). The layout manager is set in every case, and the subclass's initView() runs last.
 * Lazy data loading, refresh, load-more and view teardown are each forwarded to their abstract
 * counterpart.
 */
package com.galravio.module_base.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.R;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.fragment.LazyFragment;

public abstract class BaseOnlyListFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {

    public abstract void setLoadMore();

    public abstract void setRefresh();

    public abstract RecyclerView.Adapter setAdapter();

    public abstract void initView();

    public abstract void initPageData(boolean lazyLoaded);

    /**
     * Read again on every refresh and load-more callback, not only during setup, so a later false
     * answer mutes setRefresh() and setLoadMore(). A false answer during setup means no listeners,
     * header, footer or adapter are installed.
     */
    public abstract boolean setCanRefreshAndLoadMre();

    public abstract void OnDestroyView();

    public abstract RecyclerView.LayoutManager setRecLayoutManager();

    public SmartRefreshLayout fragment_onlyList_smartRefreshLayout;
    public ImageView fragment_onlyList_noValue;
    public RecyclerView fragment_onlyList_root_rec;
    /**
     * Stays null unless refresh and load-more were enabled in initView(View), since only that
     * branch fills it.
     */
    public RecyclerView.Adapter fragment_onlyList_root_rec_adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_onlylist;
    }

    @Override
    protected void initView(View mRootView) {
        ARouter.getInstance().inject(this);
        fragment_onlyList_smartRefreshLayout = mRootView.findViewById(R.id.fragment_onlyList_SmartRefreshLayout);
        fragment_onlyList_noValue = mRootView.findViewById(R.id.fragment_onlyList_noValue);
        fragment_onlyList_root_rec = mRootView.findViewById(R.id.fragment_onlyList_root_Rec);
        if (setCanRefreshAndLoadMre()) {
            fragment_onlyList_smartRefreshLayout.setOnRefreshListener(this);
            fragment_onlyList_smartRefreshLayout.setOnLoadMoreListener(this);
            fragment_onlyList_smartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
            fragment_onlyList_smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
            fragment_onlyList_root_rec_adapter = setAdapter();
            fragment_onlyList_root_rec.setAdapter(fragment_onlyList_root_rec_adapter);
        }
        // Set outside the branch so the list gets a layout manager even with refresh disabled. The
        // subclass's initView() runs after this, so it sees every field already filled.
        fragment_onlyList_root_rec.setLayoutManager(setRecLayoutManager());
        initView();
    }

    /**
     * @function 设置recyclerView布局间距
     */
    public void setRecLayout(int top, int bottom, int left, int right) {
        // The cast requires the RecyclerView's parent in the layout to be a RelativeLayout, and
        // the field must already be set by initView(View). Arguments are in dp and are mapped to
        // setMargins in left, top, right, bottom order. For example, 8 dp at density 2.0 becomes
        // 16 px.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment_onlyList_root_rec.getLayoutParams();
        layoutParams.setMargins(ConvertUtils.dp2px(left), ConvertUtils.dp2px(top), ConvertUtils.dp2px(right), ConvertUtils.dp2px(bottom));
        fragment_onlyList_root_rec.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData(boolean lazyLoaded) {
        initPageData(lazyLoaded);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (setCanRefreshAndLoadMre()) {
            setRefresh();
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (setCanRefreshAndLoadMre()) {
            setLoadMore();
        }
    }

    @Override
    public void onDestroyView() {
        // The base teardown runs before the subclass hook.
        super.onDestroyView();
        OnDestroyView();
    }
}
