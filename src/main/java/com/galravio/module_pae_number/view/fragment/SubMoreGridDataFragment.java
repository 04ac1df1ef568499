/*
 * Shows one classification's subscription accounts as a four-column grid with paging, and lets the
 * user subscribe or unsubscribe each account from its icon. First load and refresh reset pageIndex
 * to 1 and replace beanList; load-more increments it and appends. Both paths go through loadData,
 * which posts the classification id and page and then ends the matching refresh or load-more
 * animation. The icon tap calls doSubscription, which requires login, posts the toggle, then
 * updates the item's flag, its icon and the grid and broadcasts the new state over EventBus.
 */
package com.galravio.module_pae_number.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.Bean.module_pae_number_bean.SubscriptionBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.base.BaseOnlyListFragment;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_pae_number.R;
import com.galravio.module_pae_number.adapter.SubscriptionRecommendAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号更多 一个分类的订阅号(宫格，带订阅按钮)
 * type: 分类ID(webSubscriptionNumberClassifyId)
 */
@Route(path = "/module_pae_number/SubMoreGridDataFragment")
public class SubMoreGridDataFragment extends BaseOnlyListFragment {

    //分类ID
    @Autowired
    public String type;

    /**
     * Backs the grid and is indexed by position from every callback; each change to it is followed
     * by notifyDataSetChanged.
     */
    private List<SubscriptionBean.DataBean.ListBean> beanList = new ArrayList<>();

    private SubscriptionRecommendAdapter subscriptionRecommendAdapter;

    /**
     * 1-based page number sent to the server; for example, after one refresh and two load-mores it
     * is 3.
     */
    private int pageIndex = 1;

    @Override
    public RecyclerView.Adapter setAdapter() {
        subscriptionRecommendAdapter = new SubscriptionRecommendAdapter(getContext(), beanList, R.layout.item_griditem_subscription1);
        // Item taps open the account detail screen; the id is joined with "" because withString
        // takes a String.
        subscriptionRecommendAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //公众号详情
                ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity")
                        .withString("subscriptionNumberId", beanList.get(position).getSubscriptionNumberId() + "")
                        .navigation();
            }
        });
        subscriptionRecommendAdapter.setViewOnClickListener(new MyRecyclerAdapter.ViewOnClickListener() {
            @Override
            public void ViewOnClick(View view, int position) {
                // The adapter hands over the subscribe icon and its position, and the listener
                // attached here keeps that position for the tap. A stored flag of "1" yields false
                // (unsubscribe); "2" or null yields true (subscribe).
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //已订阅 取消订阅
                        doSubscription(!"1".equals(beanList.get(position).getFlag()), position, (ImageView) view);
                    }
                });
            }
        });
        return subscriptionRecommendAdapter;
    }

    @Override
    public RecyclerView.LayoutManager setRecLayoutManager() {
        // Four columns per row, so a full page of 20 items fills five rows.
        return new GridLayoutManager(getContext(), 4);
    }

    @Override
    public boolean setCanRefreshAndLoadMre() {
        return true;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initPageData(boolean lazyLoaded) {
        // Lazy and first load both start over at page 1 and replace the list.
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public void setRefresh() {
        pageIndex = 1;
        loadData(true);
    }

    @Override
    public void setLoadMore() {
        // Incremented before the request, so loadData sends the next page number.
        pageIndex++;
        loadData(false);
    }

    @Override
    public void OnDestroyView() {
        subscriptionRecommendAdapter.unregister();
    }

    private void loadData(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 20);
        // userId is added only when one is stored, so a logged-out request omits the key instead
        // of sending an empty string.
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }
        Log.d("SubMoreGridDataFragment", "获取分类订阅号 参数 type --> " + type);
        Log.d("SubMoreGridDataFragment", "获取分类订阅号 参数 pageIndex --> " + pageIndex);
        Log.d("SubMoreGridDataFragment", "获取分类订阅号 接口 Api.PaE_GetSubscription_Classification_ByParentId --> " + Api.PaE_GetSubscription_Classification_ByParentId);
        OkhttpUtils.getInstener().doPostJson(Api.PaE_GetSubscription_Classification_ByParentId, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("SubMoreGridDataFragment", "获取分类订阅号 成功 --> " + json);
                try {
                    // Parsed with fastjson into the shared SubscriptionBean; a null data member or
                    // null list throws inside the try and is only logged, leaving the grid as it
                    // was.
                    SubscriptionBean subscriptionBean = JSON.parseObject(json, SubscriptionBean.class);
                    // A non-zero status changes nothing in the list but still ends the indicator
                    // below.
                    if (subscriptionBean.getStatus() == 0) {
                        if (isRefresh) {
                            beanList.clear();
                        }
                        beanList.addAll(subscriptionBean.getData().getList());
                        subscriptionRecommendAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("SubMoreGridDataFragment", "获取分类订阅号 解析异常 --> " + e, e);
                }
                // Runs after success, parse failure and non-zero status alike, so the refresh or
                // load-more indicator stops after every reply.
                if (isRefresh) {
                    fragment_onlyList_smartRefreshLayout.finishRefresh();
                } else {
                    fragment_onlyList_smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubMoreGridDataFragment", "获取分类订阅号 失败 --> " + e, e);
                // A network failure ends the same indicator and leaves beanList untouched.
                if (isRefresh) {
                    fragment_onlyList_smartRefreshLayout.finishRefresh();
                } else {
                    fragment_onlyList_smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * flag true 订阅(传 "1")，false 取消订阅(传 "2")，未登录时去登录
     */
    private void doSubscription(final boolean flag, final int position, final ImageView view) {
        // A logged-out user is sent to login and nothing is posted; getContext must be an
        // AppCompatActivity for this cast to hold.
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
            LoginUtils.getInstance().toLogin(((AppCompatActivity) getContext()));
            return;
        }
        //订阅&取消订阅
        Map<String, Object> map = new HashMap<>();
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("followObjectId", beanList.get(position).getSubscriptionNumberId());
        // The server flag is the string "1" to subscribe and "2" to unsubscribe; for example, flag
        // false sends "2".
        map.put("flag", flag ? "1" : "2");
        Log.d("SubMoreGridDataFragment", "订阅&取消订阅 参数 flag --> " + (flag ? "1" : "2"));
        Log.d("SubMoreGridDataFragment", "订阅&取消订阅 参数 followObjectId --> " + beanList.get(position).getSubscriptionNumberId());
        OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("SubMoreGridDataFragment", "订阅&取消订阅 成功 --> " + json);
                Map<String, Object> jsonMap = GsonUtils.getInstance().fromJson(json);
                // The parsed status must be a Double for this cast, which is how Gson represents
                // JSON numbers in an untyped map; a non-zero status skips all updates and shows no
                // toast.
                if ((double) jsonMap.get("status") == 0) {
                    if (flag) {
                        // The local flag is set to match the server, so the next tap toggles the
                        // other way.
                        beanList.get(position).setFlag("1");
                        view.setImageResource(AppResource.AppMipmap.is_subscription);
                        Toast.makeText(getContext(), "订阅成功", Toast.LENGTH_SHORT).show();
                    } else {
                        beanList.get(position).setFlag("2");
                        view.setImageResource(AppResource.AppMipmap.no_subscription);
                        Toast.makeText(getContext(), "取消订阅成功", Toast.LENGTH_SHORT).show();
                    }
                    // Redraws the grid so each bound icon matches its item's flag.
                    subscriptionRecommendAdapter.notifyDataSetChanged();
                    // 通知其他页面(公众号首页)同步订阅状态
                    SubscriptionStatusEB subscriptionStatusEB = new SubscriptionStatusEB();
                    subscriptionStatusEB.setSubscriptionNumberId(beanList.get(position).getSubscriptionNumberId());
                    // The event carries the flag as int 1 or 2, while the list keeps the string
                    // form.
                    subscriptionStatusEB.setFlag(flag ? 1 : 2);
                    EventBus.getDefault().post(subscriptionStatusEB);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request only logs; the flag and the icon keep their prior state.
                Log.d("SubMoreGridDataFragment", "订阅&取消订阅 失败 --> " + e, e);
            }
        });
    }
}
