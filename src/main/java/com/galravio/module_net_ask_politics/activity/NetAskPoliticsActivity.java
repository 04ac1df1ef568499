/*
 * Home page of the politics Q&A module, listing the latest questions. initView sets up the title,
 * the click listener and a vertical RecyclerView whose adapter reads the shared politicsList. It
 * then calls loadData, which posts one request for page 1 and appends the parsed items. A row
 * click opens the detail page with that row's id and status, and the "all units" label opens
 * AllUnitsActivity.
 */
package com.galravio.module_net_ask_politics.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.adapter.NetAskPoliticsBottomAdapter;
import com.galravio.module_net_ask_politics.bean.PoliticsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问政首页：最新问政列表，点击进入问政详情；"所有单位" 进入所有单位页面
 */
@Route(path = "/module_net_ask_politics/NetAskPoliticsActivity")
public class NetAskPoliticsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private final String TAG = "NetAskPoliticsActivity";

    private ImageView baseTopBack;
    private TextView baseTopTitle;
    private TextView netAskPoliticsAllUnits;
    private RecyclerView netAskPoliticsRec;

    private NetAskPoliticsBottomAdapter netAskPoliticsBottomAdapter;
    /**
     * Shared by the adapter and the item click handler. Rows are drawn from this list and a click
     * reads the same index, so the list should change only together with a notifyDataSetChanged
     * call.
     */
    private List<PoliticsListBean.DataBean.ListBean> politicsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_net_ask_politics;
    }

    @Override
    protected void initView() {
        baseTopBack = findViewById(R.id.base_top_back);
        baseTopTitle = findViewById(R.id.base_top_title);
        netAskPoliticsAllUnits = findViewById(R.id.net_ask_politics_all_units);
        netAskPoliticsRec = findViewById(R.id.net_ask_politics_rec);

        baseTopTitle.setText("问政");
        baseTopBack.setOnClickListener(this);
        netAskPoliticsAllUnits.setOnClickListener(this);

        netAskPoliticsRec.setLayoutManager(new LinearLayoutManager(this));
        netAskPoliticsBottomAdapter = new NetAskPoliticsBottomAdapter(this, politicsList, R.layout.item_net_ask_politics_bottom);
        // A click passes the row's own politicsId and status (0 unanswered, 1 answered, otherwise
        // resolved) to the detail page. Nothing is fetched again here.
        netAskPoliticsBottomAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //问政详情
                ARouter.getInstance().build("/module_net_ask_politics/AdvisoryDetailsActivity")
                        .withString("politicsId", politicsList.get(position).getPoliticsId())
                        .withInt("status", politicsList.get(position).getStatus())
                        .navigation();
            }
        });
        netAskPoliticsRec.setAdapter(netAskPoliticsBottomAdapter);
        // Called only after the adapter is attached, so the success callback always has an adapter
        // to notify.
        loadData();
    }

    /**
     * 最新问政(第一页)
     */
    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        // Only the first page of 10 items is requested, and there is no paging, so this single
        // request adds at most what the server returns for page 1.
        map.put("pageIndex", 1);
        map.put("pageSize", 10);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_LIST, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d(TAG, "最新问政  成功---------->" + response);
                PoliticsListBean bean = JSON.parseObject(response, PoliticsListBean.class);
                // A null bean, a non-zero status or a missing data or list leaves the list
                // unchanged. Failures are only logged, so the page simply stays empty.
                if (bean != null && bean.getStatus() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                    // The items are appended rather than replacing the list. loadData runs once
                    // from initView, so the list starts empty.
                    politicsList.addAll(bean.getData().getList());
                    netAskPoliticsBottomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "最新问政  失败---------->" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_top_back) {
            finish();
        } else if (view.getId() == R.id.net_ask_politics_all_units) {//所有单位
            ARouter.getInstance().build("/module_net_ask_politics/AllUnitsActivity").navigation();
        }
    }
}
