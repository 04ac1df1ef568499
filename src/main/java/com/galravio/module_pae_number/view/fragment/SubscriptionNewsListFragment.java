/*
 * Shows a vertical list of news pieces for a column, fetched from whichever endpoint url holds,
 * with pull-to-refresh and load-more. Paging is by offset: first load and refresh send index 0 and
 * replace list, while load-more sends the current list size and appends. Each reply, whether it
 * succeeds or fails, ends with showNoValue, which shows or hides the empty-state image by list
 * size, and with finish, which stops the matching indicator.
 */
package com.galravio.module_pae_number.view.fragment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.base.BaseOnlyListFragment;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公众号首页的新闻列表(推荐、动态)
 * url: Api.PaE_GetSubscription_Recommend_News_List(推荐) 或 Api.PaE_GetSubscription_Recommend_News_List_ByUserId(动态，需要登录)
 * 下拉刷新 index=0 替换列表，上拉加载 index=列表条数 追加
 */
@Route(path = "/module_pae_number/SubscriptionNewsListFragment")
public class SubscriptionNewsListFragment extends BaseOnlyListFragment {

    //栏目ID
    @Autowired
    public String columnId;

    //列表接口
    @Autowired
    public String url;

    /**
     * Shared with CustomLayoutAdapter, which is notified after each change to it.
     */
    private List<ColumnChildBean.ScriptsBean> list = new ArrayList<>();

    private CustomLayoutAdapter customLayoutAdapter;

    /**
     * An offset into the server list, not a page number; for example, with 10 items shown,
     * load-more sends index 10.
     */
    private int index = 0;

    @Override
    public RecyclerView.Adapter setAdapter() {
        customLayoutAdapter = new CustomLayoutAdapter(getContext(), list);
        return customLayoutAdapter;
    }

    @Override
    public RecyclerView.LayoutManager setRecLayoutManager() {
        return new LinearLayoutManager(getContext());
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
        index = 0;
        loadData(true);
    }

    @Override
    public void setRefresh() {
        index = 0;
        loadData(true);
    }

    @Override
    public void setLoadMore() {
        // A reply with fewer items than pageSize still advances the next offset by exactly the
        // number of items that arrived.
        index = list.size();
        loadData(false);
    }

    @Override
    public void OnDestroyView() {
    }

    private void loadData(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("index", index);
        // pageSize is put as the string "10", while index goes in as an int.
        map.put("pageSize", "10");
        // 用户id 已登录 需要传递
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }
        Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 参数 columnId --> " + columnId);
        Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 参数 index --> " + index);
        Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 接口 --> " + url);
        OkhttpUtils.getInstener().doPostJson(url, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 成功 --> " + json);
                try {
                    // Parsed with GsonUtils into ColumnBeanLoadMore; a malformed reply or null
                    // data throws and is only logged, keeping the current list.
                    ColumnBeanLoadMore bean = GsonUtils.getInstance().json2Bean(json, ColumnBeanLoadMore.class);
                    if (bean.getStatus() == 0) {
                        // 下拉刷新 清空list数据
                        if (isRefresh) {
                            list.clear();
                        }
                        list.addAll(bean.getData().getList());
                        customLayoutAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 解析异常 --> " + e, e);
                }
                // Runs for every reply, so a parse error on an empty list still shows the
                // placeholder.
                showNoValue();
                finish(isRefresh);
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNewsListFra", "获取订阅号新闻列表 失败 --> " + e);
                // On failure the list keeps its items, so the placeholder appears only if nothing
                // was loaded before.
                showNoValue();
                finish(isRefresh);
            }
        });
    }

    /**
     * 没有数据时显示提示图片
     */
    private void showNoValue() {
        if (list.size() > 0) {
            fragment_onlyList_noValue.setVisibility(View.GONE);
        } else {
            fragment_onlyList_noValue.setImageResource(AppResource.PromptImg.wsj);
            fragment_onlyList_noValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from both reply paths of loadData with the same flag that started the request.
     */
    private void finish(boolean isRefresh) {
        if (isRefresh) {
            fragment_onlyList_smartRefreshLayout.finishRefresh();
        } else {
            fragment_onlyList_smartRefreshLayout.finishLoadMore();
        }
    }
}
