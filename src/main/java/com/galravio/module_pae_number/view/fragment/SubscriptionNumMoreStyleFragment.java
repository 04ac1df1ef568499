/*
 * Shows the "more accounts" screen as a tab pager built from a category list fetched over HTTP.
 * onCreateView inflates the layout, binds the tab strip and the pager, and starts the request.
 * Titles and pages are built only when the response arrives, and are then handed to setTabLayout.
 * The first tab reuses the home fragment with its recommendation block hidden, and each later tab
 * shows one category.
 */
package com.galravio.module_pae_number.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_pae_number.R;
import com.galravio.module_pae_number.bean.SubscriptionClassificationBean;

import java.util.ArrayList;

/**
 * 公众号更多
 */

@Route(path = "/module_pae_number/SubscriptionNumMoreStyleFragment")
public class SubscriptionNumMoreStyleFragment extends Fragment {

    //TabLayout
    private DslTabLayout subscriptionNumMoreStyleTabLayout;
    //ViewPager
    private ViewPager subscriptionNumMoreStyleVp;

    /**
     * Rebuilt on each successful response. Titles and pages share indexes, so tab i shows page i.
     */
    private ArrayList<String> titlesList;
    private ArrayList<Fragment> pagesList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The request starts before the view is returned, so tabs appear only after the response
        // arrives. No tabs or pages are set if the request fails.
        View view = inflater.inflate(R.layout.fragment_subscription_num_more_style, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        //TabLayout
        subscriptionNumMoreStyleTabLayout = view.findViewById(R.id.subscription_num_more_style_tabLayout);
        //ViewPager
        subscriptionNumMoreStyleVp = view.findViewById(R.id.subscription_num_more_style_vp);
    }

    private void initData() {
        Log.d("SubscriptionNumMoreActi", "获取订阅号分类 接口 Api.PaE_GetSubscription_Classification --> " + Api.PaE_GetSubscription_Classification);
        // The request is sent with a null parameter map.
        OkhttpUtils.getInstener().doPostJson(Api.PaE_GetSubscription_Classification, null, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("SubscriptionNumMoreActi", "获取订阅号分类 成功 --> " + json);
                // A detached fragment ignores the response, because building the pages needs a
                // context and a child fragment manager.
                if (getContext() == null) {
                    return;
                }
                SubscriptionClassificationBean bean = GsonUtils.getInstance().json2Bean(json, SubscriptionClassificationBean.class);
                // A nonzero status or an empty category list leaves the screen without tabs. The
                // fixed first tab is added only when at least one category exists.
                if (bean.getStatus() == 0) {
                    if (bean.getData().size() > 0) {
                        titlesList = new ArrayList<>();
                        pagesList = new ArrayList<>();
                        titlesList.add("推荐");
                        // isHideTJ true hides this nested home fragment's own recommendation block
                        // and leaves its news tabs.
                        Fragment fragment = (Fragment) ARouter
                                .getInstance()
                                .build("/module_pae_number/SubscriptionNumFragment")
                                .withBoolean("isHideTJ", true)
                                .navigation();
                        pagesList.add(fragment);

                        // Adds one tab per category, in response order. For example, three
                        // categories give four titles and four pages, the first being the fixed
                        // tab.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            titlesList.add(bean.getData().get(i).getWebSubscriptionNumberClassifyName());
                            Fragment categoryFragment = (Fragment)
                                    ARouter
                                            .getInstance()
                                            .build("/module_pae_number/SubMoreGridDataFragment")
                                            .withString("type", bean.getData().get(i).getWebSubscriptionNumberClassifyId())
                                            .navigation();
                            pagesList.add(categoryFragment);
                        }


                        setTabLayout(getContext(), getChildFragmentManager(), titlesList, pagesList, subscriptionNumMoreStyleTabLayout, subscriptionNumMoreStyleVp);
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNumMoreActi", "获取订阅号分类 失败 --> " + e, e);
            }
        });
    }

    /**
     * Wires the pager and tabs. The pages go to a new adapter, the tab strip is styled through
     * DslTabUtils with fixed colours and sizes, and ViewPager1Delegate links tab taps with page
     * swipes.
     */
    private void setTabLayout(final Context context, FragmentManager fragmentManager, ArrayList<String> titles, ArrayList<Fragment> pages, final DslTabLayout tabLayout, ViewPager viewPager) {
        //Adapter ViewPager
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(fragmentManager);
        adapter.setData(pages);
        //ViewPager
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the number of tabs, so every page stays alive once created.
        // With four tabs the limit is four, which covers all the other pages on either side.
        viewPager.setOffscreenPageLimit(titles.size());
        //设置 DslTabLayout 数据
        DslTabUtils.setTabStyle(context, tabLayout, titles, true, 0, "", R.dimen.dp_0, R.dimen.dp_0, R.dimen.dp_0,
                "#FFA442", "#333333", false, false, false, 0,
                R.dimen.dp_18, R.dimen.dp_11, R.dimen.dp_11);
        //指示器联动
        ViewPager1Delegate.Companion.install(viewPager, tabLayout);
    }

}
