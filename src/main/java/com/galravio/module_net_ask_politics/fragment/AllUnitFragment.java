/*
 * One tab page of the "all units" screen: the units of one category, each followed by its own
 * question list. getInstance packs the category id and a status into the arguments, and
 * onCreateView reads them back and calls loadUnits. loadUnits posts the category id and calls
 * addUnit for each unit returned. addUnit inflates a block with its own list and adapter, appends
 * it to the container, and posts a separate list request for that unit. A category with N units
 * therefore makes N+1 requests.
 */
package com.galravio.module_net_ask_politics.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.adapter.ReuseListAdapter;
import com.galravio.module_net_ask_politics.bean.PoliticsListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有单位的一页：一个单位分类下的单位，每个单位下列出它的问政
 */
public class AllUnitFragment extends Fragment {
    private final String TAG = "AllUnitFragment";

    private LinearLayout fragmentAllUnitLayout;

    /**
     * Both fields are copied from the arguments in onCreateView, before loadUnits reads
     * unitClassifyId.
     */
    private String unitClassifyId;
    private int status;

    /**
     * Build instances through this factory: onCreateView reads both values from the arguments it
     * sets.
     */
    public static AllUnitFragment getInstance(String unitClassifyId, int status) {
        AllUnitFragment fragment = new AllUnitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unitClassifyId", unitClassifyId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_unit, container, false);
        fragmentAllUnitLayout = view.findViewById(R.id.fragment_all_unit_layout);
        unitClassifyId = getArguments().getString("unitClassifyId");
        status = getArguments().getInt("status");
        // Loading starts only after the container is found, because addUnit appends views to it.
        loadUnits();
        return view;
    }

    /**
     * 分类下的单位
     */
    private void loadUnits() {
        Map<String, Object> map = new HashMap<>();
        map.put("unitClassifyId", unitClassifyId);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UNIT, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d(TAG, "分类单位  成功---------->" + response);
                JSONObject object = JSON.parseObject(response);
                // Units are added only on status 0, and in the order the server lists them. On any
                // other status or on failure, the page stays empty.
                if ("0".equals(object.getString("status"))) {
                    JSONArray units = object.getJSONObject("data").getJSONArray("list");
                    for (int i = 0; i < units.size(); i++) {
                        addUnit(units.getJSONObject(i).getString("politicsUnitId"), units.getJSONObject(i).getString("politicsUnitName"));
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "分类单位  失败---------->" + e.getMessage());
            }
        });
    }

    /**
     * 一个单位：单位名称和它的问政列表
     */
    private void addUnit(String politicsUnitId, String politicsUnitName) {
        // The view is inflated with the container as parent but attached later through addView, so
        // its layout params come from the container.
        View unitView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_unit, fragmentAllUnitLayout, false);
        TextView itemAllUnitName = unitView.findViewById(R.id.item_all_unit_name);
        RecyclerView itemAllUnitRec = unitView.findViewById(R.id.item_all_unit_rec);
        itemAllUnitName.setText(politicsUnitName);

        // Each unit gets its own list and adapter, and its click listener captures this list, so
        // indexes never mix across units.
        List<PoliticsListBean.DataBean.ListBean> politicsList = new ArrayList<>();
        ReuseListAdapter reuseListAdapter = new ReuseListAdapter(getContext(), politicsList, R.layout.item_net_ask_politics_bottom);
        // The detail page receives the status this fragment was created with, not the clicked
        // row's own status.
        reuseListAdapter.setOnItemClick(new MyRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                //问政详情
                ARouter.getInstance().build("/module_net_ask_politics/AdvisoryDetailsActivity")
                        .withString("politicsId", politicsList.get(position).getPoliticsId())
                        .withInt("status", status)
                        .navigation();
            }
        });
        itemAllUnitRec.setLayoutManager(new LinearLayoutManager(getContext()));
        itemAllUnitRec.setAdapter(reuseListAdapter);
        // The block is shown at once with an empty list, and its questions appear when the request
        // below returns. Blocks are therefore placed in unit order even if their lists arrive in a
        // different order.
        fragmentAllUnitLayout.addView(unitView);

        Map<String, Object> map = new HashMap<>();
        // Only the unit id is sent, with no pageIndex or pageSize.
        map.put("politicsUnitId", politicsUnitId);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_LIST, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.d(TAG, "单位问政  成功---------->" + response);
                PoliticsListBean bean = JSON.parseObject(response, PoliticsListBean.class);
                // The same checks as on the home page: on any gap or a non-zero status, this
                // unit's list stays empty while other units are unaffected.
                if (bean != null && bean.getStatus() == 0 && bean.getData() != null && bean.getData().getList() != null) {
                    politicsList.addAll(bean.getData().getList());
                    reuseListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "单位问政  失败---------->" + e.getMessage());
            }
        });
    }
}
