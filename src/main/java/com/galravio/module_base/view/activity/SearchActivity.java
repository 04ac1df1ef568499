/*
 * Runs a paged keyword search and shows the results through CustomLayoutAdapter. The submit button
 * stores the trimmed input in keyword, resets the page to 1 and calls search(true), which replaces
 * the results. Pulling up calls onLoadMore, which raises the page and calls search(false) to
 * append. Every response, good or failed, ends in finishLoad, which swaps between the list and the
 * empty image and closes the footer.
 */
package com.galravio.module_base.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索：输入关键字搜索稿件，结果按稿件样式显示，上拉加载下一页，点击条目经 PageUtils 打开
 */
@Route(path = "/module_base/SearchActivity")
public class SearchActivity extends BaseAppCompatActivity implements OnLoadMoreListener {

    private EditText search_input;
    private ImageView search_noValue;
    private SmartRefreshLayout search_SmartRefreshLayout;
    private RecyclerView search_rec;

    /**
     * This is the list passed to CustomLayoutAdapter. It is changed only in place, with
     * notifyDataSetChanged after each change.
     */
    private List<ColumnChildBean.ScriptsBean> list = new ArrayList<>();
    private CustomLayoutAdapter customLayoutAdapter;

    private String keyword;
    /**
     * Page of the last request: 1 after a new search, then 2, 3 and so on, as onLoadMore raises it
     * before each request.
     */
    private int nowPageIndex = 1;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_input = findViewById(R.id.search_input);
        search_noValue = findViewById(R.id.search_noValue);
        search_SmartRefreshLayout = findViewById(R.id.search_SmartRefreshLayout);
        search_rec = findViewById(R.id.search_rec);
        // Pull-down refresh is turned off; paging goes only through onLoadMore, which is
        // registered next.
        search_SmartRefreshLayout.setEnableRefresh(false);
        search_SmartRefreshLayout.setOnLoadMoreListener(this);
        search_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));
        search_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        search_rec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        customLayoutAdapter = new CustomLayoutAdapter(this, list);
        search_rec.setAdapter(customLayoutAdapter);
        findViewById(R.id.search_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or all-space input only shows a toast and leaves keyword, page and results
                // unchanged.
                if (search_input.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SearchActivity.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                keyword = search_input.getText().toString().trim();
                // A new search restarts at page 1 and passes true, so the old results are cleared
                // when the answer arrives.
                nowPageIndex = 1;
                search(true);
            }
        });
    }

    /**
     * With isNew true the list is cleared before the page from the answer is added; with false the
     * page is appended, as for pages after the first.
     */
    private void search(final boolean isNew) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyword", keyword);
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", "10");
        // userId goes into the request only when one is stored; an empty stored id leaves the key
        // out.
        if (BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }
        Log.d("SearchActivity", "搜索 参数 keyword --> " + keyword + " pageIndex --> " + nowPageIndex);
        Log.d("SearchActivity", "搜索 接口 Api.Search --> " + Api.Search);
        OkhttpUtils.getInstener().doPostJson(Api.Search, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                Log.d("SearchActivity", "搜索 成功 --> " + data);
                try {
                    ColumnBeanLoadMore bean = GsonUtils.getInstance().json2Bean(data, ColumnBeanLoadMore.class);
                    // Only status 0 changes the list. Any other status, or a parse error caught
                    // below, leaves the list as it was before finishLoad runs.
                    if (bean.getStatus() == 0) {
                        if (isNew) {
                            list.clear();
                        }
                        list.addAll(bean.getData().getList());
                        customLayoutAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("SearchActivity", "搜索 解析异常 --> " + e, e);
                }
                // This runs after both a parsed answer and a failed parse, so the footer closes in
                // either case.
                finishLoad();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SearchActivity", "搜索 失败 --> " + e);
                finishLoad();
            }
        });
    }

    /**
     * 没有结果时显示暂无数据图片
     */
    private void finishLoad() {
        // Example: a first search with no results leaves the list empty, so the RecyclerView is
        // hidden and the empty-data image is shown. A later page that adds nothing keeps earlier
        // results visible.
        search_rec.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
        search_noValue.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        search_noValue.setImageResource(AppResource.PromptImg.wsj);
        search_SmartRefreshLayout.finishLoadMore();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // keyword is null until the first accepted search, so a pull-up before that only closes
        // the footer and sends nothing.
        if (keyword == null) {
            search_SmartRefreshLayout.finishLoadMore();
            return;
        }
        // The page is raised before the request, so with nowPageIndex at 1 this asks for page 2.
        nowPageIndex++;
        search(false);
    }
}
