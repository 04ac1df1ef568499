/*
 * Shows one paged list of the current user's items, chosen by type: subscription accounts in a
 * four-column grid, or collected or liked articles in a vertical list. Pull-to-refresh resets
 * nowPageIndex to 1 and replaces the list. Load-more increments the index and appends. Every
 * request ends in finishLoad, which stops the matching indicator and shows a placeholder image
 * when the adapter is empty. The subscription adapter is unregistered in onDestroy.
 */
package com.galravio.module_mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.module_pae_number_bean.SubscriptionBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_pae_number.adapter.SubscriptionRecommendAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订阅(type 0)、我的收藏(type 1)、我的点赞(type 2)
 * 下拉刷新 pageIndex=1 替换列表，上拉加载 pageIndex+1 追加
 */
@Route(path = "/module_mine/OnlyListActivity")
public class OnlyListActivity extends BaseAppCompatActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * 0 means subscriptions and 1 means collections. Any other value, such as 2 or 5, shows the
     * "点赞" title and calls LOVE_LIST.
     */
    @Autowired
    public int type;

    private TextView mine_onlyList_title;
    private ImageView mine_onlyList_back;
    private ImageView mine_onlyList_noValue;
    private SmartRefreshLayout mine_onlyList_SmartRefreshLayout;
    private RecyclerView mine_onlyList_rec;

    /**
     * Holds one of two adapters, chosen once in initView from type. Being typed as a plain
     * RecyclerView.Adapter lets the notify and item-count calls work the same for both.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Only one of these two lists is used for a given type. Each is passed to its adapter at
     * construction and afterwards only cleared or appended, never reassigned.
     */
    private List<ColumnChildBean.ScriptsBean> scriptList = new ArrayList<>();
    private List<SubscriptionBean.DataBean.ListBean> subscriptionList = new ArrayList<>();

    /**
     * Page index starting at 1. onRefresh sets it back to 1, and onLoadMore raises it before
     * requesting.
     */
    private int nowPageIndex = 1;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_only_list;
    }

    @Override
    protected void initView() {
        mine_onlyList_title = findViewById(R.id.mine_onlyList_title);
        mine_onlyList_back = findViewById(R.id.mine_onlyList_back);
        mine_onlyList_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mine_onlyList_noValue = findViewById(R.id.mine_onlyList_noValue);
        mine_onlyList_SmartRefreshLayout = findViewById(R.id.mine_onlyList_SmartRefreshLayout);
        mine_onlyList_rec = findViewById(R.id.mine_onlyList_rec);
        mine_onlyList_SmartRefreshLayout.setOnRefreshListener(this);
        mine_onlyList_SmartRefreshLayout.setOnLoadMoreListener(this);
        mine_onlyList_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));//设置自定义头部
        mine_onlyList_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));//设置自定义底部

        if (type == 0) {
            mine_onlyList_title.setText("订阅");
            SubscriptionRecommendAdapter subscriptionAdapter = new SubscriptionRecommendAdapter(this, subscriptionList, com.galravio.module_pae_number.R.layout.item_griditem_subscription1);
            subscriptionAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    //公众号详情
                    ARouter.getInstance().build("/module_pae_number/SubscriptionNumInfoActivity")
                            .withString("subscriptionNumberId", subscriptionList.get(position).getSubscriptionNumberId() + "")
                            .navigation();
                }
            });
            adapter = subscriptionAdapter;
            mine_onlyList_rec.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            mine_onlyList_title.setText(type == 1 ? "收藏" : "点赞");
            adapter = new CustomLayoutAdapter(this, scriptList);
            mine_onlyList_rec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        }
        mine_onlyList_rec.setAdapter(adapter);
        // The first load counts as a refresh, so it uses page 1 and stops the refresh indicator
        // when done.
        initData(true);
    }

    private void initData(final boolean isRefresh) {
        // The same type test as in initView picks the endpoint, so the parsing branch below always
        // matches the adapter.
        final String url = type == 0 ? Api.SUBSCRIPTIONNUMBER_LISTBYUSER : (type == 1 ? Api.COLLECTION_LIST : Api.LOVE_LIST);
        Map<String, Object> map = new HashMap<>();
        // Example: after the first load and two load-mores, the request sends pageIndex 3, with
        // pageSize always the string "10".
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", "10");
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        Log.d("OnlyListActivity", "获取我的列表 参数 type --> " + type + " pageIndex --> " + nowPageIndex);
        Log.d("OnlyListActivity", "获取我的列表 接口 --> " + url);
        OkhttpUtils.getInstener().doPostJson(url, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("OnlyListActivity", "获取我的列表 成功 --> " + data);
                try {
                    if (type == 0) {
                        // Subscriptions are parsed with fastjson, the other two lists with
                        // GsonUtils.
                        SubscriptionBean bean = JSON.parseObject(data, SubscriptionBean.class);
                        if (bean.getStatus() == 0) {
                            // Clearing happens only for a refresh. A load-more keeps earlier pages
                            // and adds the new page after them.
                            if (isRefresh) {
                                subscriptionList.clear();
                            }
                            subscriptionList.addAll(bean.getData().getList());
                        }
                    } else {
                        ColumnBeanLoadMore bean = GsonUtils.getInstance().json2Bean(data, ColumnBeanLoadMore.class);
                        if (bean.getStatus() == 0) {
                            if (isRefresh) {
                                scriptList.clear();
                            }
                            scriptList.addAll(bean.getData().getList());
                        }
                    }
                    // Called even when the status is non-zero, which leaves the list unchanged.
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Log.d("OnlyListActivity", "获取我的列表 解析异常 --> " + e, e);
                }
                // Runs after the try block, so the indicator stops even when parsing throws.
                finishLoad(isRefresh);
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("OnlyListActivity", "获取我的列表 失败 --> " + e);
                finishLoad(isRefresh);
            }
        });
    }

    /**
     * 停止刷新或加载，没有数据时显示无网络或暂无数据图片
     */
    private void finishLoad(boolean isRefresh) {
        // Decides visibility from the adapter's count, not from either list directly.
        if (adapter.getItemCount() != 0) {
            mine_onlyList_rec.setVisibility(View.VISIBLE);
            mine_onlyList_noValue.setVisibility(View.GONE);
        } else {
            mine_onlyList_rec.setVisibility(View.GONE);
            mine_onlyList_noValue.setVisibility(View.VISIBLE);
            // A network state of 0 selects PromptImg.wwl, and anything else selects PromptImg.wsj.
            mine_onlyList_noValue.setImageResource(0 == NetUtil.getNetWorkStart(this) ? AppResource.PromptImg.wwl : AppResource.PromptImg.wsj);
        }
        // The flag passed in from initData decides which indicator to stop. Stopping the other one
        // would leave the active spinner running.
        if (isRefresh) {
            mine_onlyList_SmartRefreshLayout.finishRefresh();
        } else {
            mine_onlyList_SmartRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        nowPageIndex = 1;
        initData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The index is raised before the request, so the call asks for the next page.
        nowPageIndex++;
        initData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the subscription adapter is unregistered. The instanceof check covers every type
        // that uses the article adapter instead.
        if (adapter instanceof SubscriptionRecommendAdapter) {
            ((SubscriptionRecommendAdapter) adapter).unregister();
        }
    }
}
