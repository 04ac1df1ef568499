/*
 * Builds the public-account home screen: an optional title bar, a horizontal row of up to nine
 * recommended accounts with a subscribe toggle on each, and a two-tab pager of news lists.
 * initView binds the views and wires the clicks, then initData loads the recommendation row over
 * HTTP and builds the pager. beanList is shared by the adapter, the click handlers and
 * doSubscription, which index it by adapter position and write each item's flag back after a
 * successful toggle. An EventBus subscription reloads the row when user data changes, and
 * onDestroyView releases both the adapter and the bus registration.
 */
package com.galravio.module_pae_number.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.Bean.module_pae_number_bean.SubscriptionBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.fragment.LazyFragment;
import com.galravio.module_pae_number.R;
import com.galravio.module_pae_number.adapter.SubscriptionRecommendAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 公众号首页
 */
@Route(path = "/module_pae_number/SubscriptionNumFragment")
public class SubscriptionNumFragment extends LazyFragment {

    /**
     * The first layout holds the title bar. The second wraps the recommendation block, which
     * isHideTJ can hide.
     */
    private LinearLayout subscription_title_layout, subscription_num_tj;

    private TextView subscription_title, subscription_Recommend_Title;

    private ImageView subscription_back;

    private LinearLayout subscription_more;

    private RecyclerView subscription_recommend_rec;

    private SubscriptionRecommendAdapter subscriptionRecommendAdapter;

    /**
     * Backing list of the recommendation adapter. After initView creates it, the list is only
     * cleared and refilled in place, so the adapter built on it stays in sync.
     */
    private List<SubscriptionBean.DataBean.ListBean> beanList;

    //TabLayout
    private DslTabLayout subscription_tabLayout;
    //ViewPager
    private ViewPager subscription_viewPager;

    @Autowired
    String title;

    @Autowired
    boolean isShowTitle;

    @Autowired
    boolean isHideTJ;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_subscription_num;
    }

    @Override
    protected void initView(View view) {
        // The guard prevents a second registration for the same fragment. onDestroyView
        // unregisters, so each view lifetime holds at most one registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        subscription_title_layout = view.findViewById(R.id.subscription_title_layout);
        subscription_num_tj = view.findViewById(R.id.subscription_num_tj);
        subscription_back = view.findViewById(R.id.subscription_back);
        subscription_back.setOnClickListener(new View.OnClickListener() {
            // Back closes the whole host activity, not just this fragment. The cast assumes the
            // host is an AppCompatActivity.
            @Override
            public void onClick(View v) {
                ((AppCompatActivity) getActivity()).finish();
            }
        });

        subscription_title = view.findViewById(R.id.subscription_title);

        subscription_Recommend_Title = view.findViewById(R.id.subscription_Recommend_Title);
        // The heading is the configured account-type name with a fixed suffix appended.
        subscription_Recommend_Title.setText(AppResource.AppString.subscription_Title_Name + "推荐");
        if (isShowTitle) {
            subscription_title_layout.setVisibility(View.VISIBLE);
        } else {
            subscription_title_layout.setVisibility(View.GONE);
        }

        // There is no else branch. With isHideTJ false, the block keeps whatever visibility the
        // layout gives it.
        if (isHideTJ) {
            subscription_num_tj.setVisibility(View.GONE);
        }

        // With no title argument this passes null, which a TextView shows as empty text.
        subscription_title.setText(title);

        subscription_more = view.findViewById(R.id.subscription_more);
        subscription_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/module_pae_number/SubscriptionNumMoreActivity").navigation();
            }
        });

        subscription_recommend_rec = view.findViewById(R.id.subscription_Recommend_rec);

        subscription_tabLayout = view.findViewById(R.id.subscription_tabLayout);
        subscription_viewPager = view.findViewById(R.id.subscription_ViewPager);

        beanList = new ArrayList<>();
        // A horizontal, non-reversed layout, so the recommended accounts scroll sideways.
        subscription_recommend_rec.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        subscriptionRecommendAdapter = new SubscriptionRecommendAdapter(getContext(), beanList, R.layout.item_griditem_subscription1);
        subscription_recommend_rec.setAdapter(subscriptionRecommendAdapter);
        subscriptionRecommendAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            // Opens the detail page for the tapped account. The id is turned into text by string
            // concatenation, whatever type the bean returns.
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //公众号详情
                ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity")
                        .withString("subscriptionNumberId", beanList.get(position).getSubscriptionNumberId() + "")
                        .navigation();
            }
        });

        // position is used as an index into beanList. The view passed in is cast to ImageView, so
        // the adapter must hand over the subscribe icon.
        subscriptionRecommendAdapter.setViewOnClickListener(new MyRecyclerAdapter.ViewOnClickListener() {
            @Override
            public void ViewOnClick(View view, int position) {
                // The listener is installed here and reads the flag only at tap time, so a tap
                // acts on the item's current state. Flag "1" (subscribed) sends an unsubscribe;
                // any other value, including null, sends a subscribe.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(beanList.get(position).getFlag())) {
                            //已订阅 取消订阅
                            doSubscription(false, position, (ImageView) view);
                        } else {
                            doSubscription(true, position, (ImageView) view);
                        }
                    }
                });
            }
        });
    }

    /**
     * The visibility argument is ignored. Every call reloads the recommendation row and rebuilds
     * the news pager from scratch.
     */
    @Override
    protected void initData(boolean isVisibleToUser) {
        setRecommendRecData();
        setNewsListData();
    }

    private void setRecommendRecData() {
        // Emptying the list and notifying before the request clears stale items at once, so a
        // reload does not stack new items on top of old ones. If the request fails, the row stays
        // empty.
        beanList.clear();
        subscriptionRecommendAdapter.notifyDataSetChanged();
        final HashMap<String, Object> map = new HashMap<>();
        // Only the first page is requested, holding at most nine accounts. No further pages are
        // loaded here.
        map.put("pageIndex", 1);
        map.put("pageSize", 9);

        // userId is sent only when a non-empty id is stored, so a request made while logged out
        // goes without it.
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }

        Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 参数 pageIndex --> 1");
        Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 参数 pageSize --> 9");
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        }
        Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 接口 Api.PaE_GetSubscription_Recommend_List --> " + Api.PaE_GetSubscription_Recommend_List);

        OkhttpUtils.getInstener().doPostJson(Api.PaE_GetSubscription_Recommend_List, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 成功 --> " + json);
                try {
                    SubscriptionBean subscriptionBean = JSON.parseObject(json, SubscriptionBean.class);
                    // Any status other than 0 leaves the list empty. A parse error, or null data
                    // that fails on getList, is caught and only logged.
                    if (subscriptionBean.getStatus() == 0) {
                        beanList.addAll(subscriptionBean.getData().getList());
                        subscriptionRecommendAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("SubscriptionNumActivity", "获取订阅号 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNumActivity", "获取订阅号 分页推荐列表 失败 --> " + e, e);
            }
        });
    }

    /**
     * Builds two tabs whose titles and pages are matched by index. Both pages are the same routed
     * list fragment with the same column id and differ only in the URL they are given.
     */
    private void setNewsListData() {
        ArrayList<String> titlesList = new ArrayList<>();
        ArrayList<Fragment> pagesList = new ArrayList<>();
        titlesList.add("推荐");
        titlesList.add("动态");

        Fragment recommendFragment = (Fragment)
                ARouter
                        .getInstance()
                        .build("/module_pae_number/SubscriptionNewsListFragment")
                        .withString("columnId", "2581572291830406694")
                        .withString("url", Api.PaE_GetSubscription_Recommend_News_List)
                        .navigation();
        pagesList.add(recommendFragment);
        Fragment dynamicFragment = (Fragment)
                ARouter
                        .getInstance()
                        .build("/module_pae_number/SubscriptionNewsListFragment")
                        .withString("columnId", "2581572291830406694")
                        .withString("url", Api.PaE_GetSubscription_Recommend_News_List_ByUserId)
                        .navigation();
        pagesList.add(dynamicFragment);
        //Adapter ViewPager
        FragmentViewPageAdapter adapter = new FragmentViewPageAdapter(getChildFragmentManager());
        adapter.setData(pagesList);
        //ViewPager
        subscription_viewPager.setAdapter(adapter);

        //设置 DslTabLayout 数据
        DslTabUtils.setTabDataDefault(getActivity(), subscription_tabLayout, titlesList, true);
        //指示器联动
        ViewPager1Delegate.Companion.install(subscription_viewPager, subscription_tabLayout);
    }

    /**
     * flag true subscribes and false unsubscribes. position indexes beanList and must be valid,
     * and view is the icon to update. A logged-out user is sent to login and no request is made.
     * The request maps true to "1" and false to "2", the same values later written back to the
     * item.
     */
    private void doSubscription(final boolean flag, final int position, final ImageView view) {
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            // This cast assumes the context is an AppCompatActivity.
            LoginUtils.getInstance().toLogin(((AppCompatActivity) getContext()));
        } else {
            //订阅&取消订阅
            final Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            map.put("followObjectId", beanList.get(position).getSubscriptionNumberId());
            if (!flag) {
                //取消订阅
                map.put("flag", "2");
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 2");
            } else {
                //订阅
                map.put("flag", "1");
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> 1");
            }
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 followObjectId --> " + beanList.get(position).getSubscriptionNumberId());
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 接口 Api.PaE_Subscription --> " + Api.PaE_Subscription);

            OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, map, new OnNetListener() {
                @Override
                public void OnSuccess(String json) {
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 成功 --> " + json);
                    // Returns early when the fragment is detached, so no Toast or icon update runs
                    // after the screen is gone.
                    if (getContext() == null) {
                        return;
                    }
                    Map<String, Object> jsonMap = GsonUtils.getInstance().fromJson(json);
                    // The cast assumes the parsed status arrives as a floating-point number. Only
                    // status 0 changes anything; on any other status, or on OnFailed, the icon and
                    // flag stay as they were.
                    if ((double) jsonMap.get("status") == 0) {
                        if (!flag) {
                            Toast.makeText(getContext(), "取消订阅成功", Toast.LENGTH_SHORT).show();
                            view.setImageResource(AppResource.AppMipmap.no_subscription);
                            // Writing the flag back lets the next tap pick the opposite action.
                            // For example, after a successful unsubscribe the flag becomes "2", so
                            // the next tap subscribes.
                            beanList.get(position).setFlag("2");
                        } else {
                            beanList.get(position).setFlag("1");
                            //订阅
                            view.setImageResource(AppResource.AppMipmap.is_subscription);
                            Toast.makeText(getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
                        }
                        // After the direct icon change, rebinding every row keeps the list
                        // consistent with the new flag.
                        subscriptionRecommendAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 失败 --> " + e, e);
                }
            });
        }
    }

    /**
     * Delivered on the main thread, so the reload may touch the adapter directly. Only the one
     * matched type string triggers a reload; any other type is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserData(UserDataChangeEB event) {
        Log.d("SubscriptionNumFragment", "获取订阅号 收到消息 --> " + event.getUserDataChangeType());
        switch (event.getUserDataChangeType()) {
            case "刷新用户信息":
                setRecommendRecData();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in initView, so events stop arriving once the view is
        // gone and resume after it is rebuilt.
        super.onDestroyView();
        subscriptionRecommendAdapter.unregister();
        EventBus.getDefault().unregister(this);
    }
}
