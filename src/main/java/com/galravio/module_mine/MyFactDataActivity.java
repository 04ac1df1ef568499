/*
 * Shows the signed-in user's fact items as a paged list with pull-to-refresh and load-more, and an
 * image in place of the list when nothing is loaded. initView binds the views, builds the adapter
 * over dataList and makes the first request. initData posts pageIndex, pageSize and userId to
 * Api.User_Fact and appends each successful page to dataList. It then diffs dataList against the
 * oldDataList snapshot to update the adapter and retakes the snapshot. onRefresh and onLoadMore
 * set isLoadMore and the page number before calling initData, and the callbacks read isLoadMore to
 * end the right gesture.
 */
package com.galravio.module_mine;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.FactListRecAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFactDataActivity extends BaseAppCompatActivity implements OnRefreshListener, OnLoadMoreListener {

    private RelativeLayout mine_fact_title_layout;
    private TextView mine_fact_title;
    private ImageView mine_fact_back;
    private ImageView mine_fact_noValue;
    private SmartRefreshLayout mine_fact_SmartRefreshLayout;
    private RecyclerView mine_fact_rec;

    private FactListRecAdapter factListRecAdapter;

    /**
     * Read by the callbacks to pick finishLoadMore or finishRefresh and to decide whether to step
     * nowPageIndex back. It is false on the first load, so that request ends with finishRefresh.
     */
    private boolean isLoadMore = false;
    /**
     * The page number sent as pageIndex starts at 1. Refresh resets it to 1, and each load-more
     * raises it before the request goes out and lowers it again when that request fails.
     */
    private int nowPageIndex = 1;

    /**
     * Backing list of the adapter; it holds every page loaded since the last refresh, appended in
     * request order.
     */
    private List<FactListBean.DataBean.ListBean> dataList;
    /**
     * Copy of dataList taken after each dispatch, used as the "before" side of the next diff.
     * Example: page 1 brings 10 items, so the diff runs 0 against 10; page 2 brings 6 more, so the
     * next diff runs 10 against 16.
     */
    private List<FactListBean.DataBean.ListBean> oldDataList;

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_my_fact_data;
    }

    @Override
    protected void initView() {
        mine_fact_title_layout = findViewById(R.id.mine_fact_title_layout);
        mine_fact_title = findViewById(R.id.mine_fact_title);
        mine_fact_back = findViewById(R.id.mine_fact_back);
        mine_fact_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mine_fact_noValue = findViewById(R.id.mine_fact_noValue);
        mine_fact_SmartRefreshLayout = findViewById(R.id.mine_fact_SmartRefreshLayout);
        mine_fact_rec = findViewById(R.id.mine_fact_rec);
        // The title is "我的" followed by the configured fact name.
        mine_fact_title.setText("我的"+ AppResource.AppString.fact_data_name);
        mine_fact_rec.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mine_fact_SmartRefreshLayout.setOnRefreshListener(this);
        mine_fact_SmartRefreshLayout.setOnLoadMoreListener(this);
        mine_fact_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));//设置自定义头部
        mine_fact_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));//设置自定义底部

        oldDataList = new ArrayList<>();
        dataList = new ArrayList<>();
        // The adapter is built over dataList. The diff dispatch in initData, and the notify where
        // onRefresh clears the list, tell it about changes.
        factListRecAdapter = new FactListRecAdapter(this, dataList);
        factListRecAdapter.setOnItemClickListener(new FactListRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Opens the detail screen with the tapped item as a Serializable extra; the cast
                // needs ListBean to implement Serializable, or it throws ClassCastException.
                ARouter.getInstance().build("/module_fact/FactMsgActivity")
                        .withSerializable("dataBean", (Serializable) dataList.get(position)) //传递的数据
                        .navigation();
            }
        });
        mine_fact_rec.setAdapter(factListRecAdapter);
        // First request: page 1, isLoadMore false.
        initData();
    }

    private void initData() {
        // A wait dialog is shown per request and dismissed first in both callbacks.
        TipDialog waitDialog = WaitDialog.show(this, "加载中...");
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", nowPageIndex);
        // pageSize goes out as the string "10", while pageIndex is an int.
        map.put("pageSize", "10");
        // An empty userId is sent when none is stored.
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        Log.d("MyFactDataActivity", "获取我的有料 参数 pageIndex --> " + nowPageIndex);
        Log.d("MyFactDataActivity", "获取我的有料 参数 pageSize --> 10");
        Log.d("MyFactDataActivity", "获取我的有料 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("MyFactDataActivity", "获取我的有料 接口 Api.User_Fact --> " + Api.User_Fact);

        OkhttpUtils.getInstener().doPostJson(Api.User_Fact, map, new OnNetListener() {
            @Override
            public void OnSuccess(String data) {
                waitDialog.doDismiss();
                Log.d("MyFactDataActivity", "获取我的有料 成功 --> " + data);
                try {
                    FactListBean dataBean = GsonUtils.getInstance().json2Bean(data, FactListBean.class);
                    // Items are appended only on status 0 with a non-empty list, so a null or
                    // empty page leaves dataList as it was. A non-zero status on load-more steps
                    // the page back: if page 3 fails this way it returns to 2, and the next
                    // load-more asks for 3 again.
                    if (dataBean.getStatus() == 0) {
                        if (dataBean.getData().getList()!=null && dataBean.getData().getList().size() > 0) {
                            dataList.addAll(dataBean.getData().getList());
                        }
                    } else if (isLoadMore) {
                        nowPageIndex--;
                    }
                    // List or empty image is chosen from the total size, not this page's size, so
                    // a failed later page keeps earlier items on screen.
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    // The diff must be dispatched before oldDataList is overwritten; taking the
                    // snapshot first would make both sides equal and the adapter would miss the
                    // new rows.
                    DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, dataList)).dispatchUpdatesTo(factListRecAdapter);
                    oldDataList.clear();
                    oldDataList.addAll(dataList);

                    if (isLoadMore) {
                        mine_fact_SmartRefreshLayout.finishLoadMore();
                    } else {
                        mine_fact_SmartRefreshLayout.finishRefresh();
                    }
                }catch (Exception e){
                    // Reached when parsing or handling throws. No diff is dispatched on this path,
                    // and the page is stepped back on load-more so the same page can be asked for
                    // again.
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    if (isLoadMore) {
                        nowPageIndex--;
                        mine_fact_SmartRefreshLayout.finishLoadMore();
                    } else {
                        mine_fact_SmartRefreshLayout.finishRefresh();
                    }
                    Log.d("FactListFragment", "获取有料数据 解析异常 --> "+e,e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                waitDialog.doDismiss();
                // Network failure takes the same path as a parse error: views follow the list
                // size, the page is stepped back on load-more, and the gesture is ended.
                if (dataList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                if (isLoadMore) {
                    nowPageIndex--;
                    mine_fact_SmartRefreshLayout.finishLoadMore();
                } else {
                    mine_fact_SmartRefreshLayout.finishRefresh();
                }
                Log.d("MyFactDataActivity", "获取我的有料 失败 --> " + e);
            }
        });
    }

    private void dataProcessing() {
        mine_fact_rec.setVisibility(View.VISIBLE);
        mine_fact_noValue.setVisibility(View.GONE);
    }

    private void nonDataProcessing() {
        mine_fact_rec.setVisibility(View.GONE);
        mine_fact_noValue.setVisibility(View.VISIBLE);
        // The image tells the two empty cases apart: no network or no data.
        if (0 == NetUtil.getNetWorkStart(this)) {//没有网络
            mine_fact_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {//暂无数据
            mine_fact_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        Jzvd.releaseAllVideos();//下拉刷新默认切换数据时释放掉所有视频
        isLoadMore = false;
        nowPageIndex = 1;
        // Both lists are emptied and the adapter notified directly, so the next diff starts from
        // an empty base instead of stale items.
        dataList.clear();
        oldDataList.clear();
        factListRecAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        nowPageIndex++;
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GSY player's videos when the screen is destroyed; refresh releases the Jzvd
        // player's.
        GSYVideoManager.releaseAllVideos();
    }
}
