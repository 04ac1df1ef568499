/*
 * Shows all units grouped by classification as tabs over a ViewPager. initView wires the header
 * and calls initTab, which requests the classifications and, on status "0", builds one title and
 * one AllUnitFragment per entry, passing that entry's classify id and the status extra. Titles and
 * fragments go into a FragmentViewPageAdapter, the tab strip gets the same titles, and
 * ViewPager1Delegate links pager and tabs so each follows the other. A String event "1" delivered
 * on the main thread finishes the screen.
 */
package com.galravio.module_net_ask_politics.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.delegate.ViewPager1Delegate;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.adapter.FragmentViewPageAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DslTabUtils;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.bean.AllUnitsTitleBean;
import com.galravio.module_net_ask_politics.fragment.AllUnitFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_net_ask_politics/AllUnitsActivity")
public class AllUnitsActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private final String TAG = "AllUnitsActivity";

    private ImageView baseTopBack;
    private TextView baseTopTitle;

    private DslTabLayout allUnitsTab;
    private ViewPager allUnitsVp;
    /**
     * Index-aligned with pagesList: entry i of the response gives title i and fragment i, so tab i
     * shows page i.
     */
    private final ArrayList<String> titlesList = new ArrayList<>();
    private ArrayList<Fragment> pagesList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_all_units;
    }

    /**
     * Bound by ARouter from the "status" extra and forwarded unchanged to every AllUnitFragment.
     */
    @Autowired(name = "status")
    int status;


    @Override
    protected void initView() {
        baseTopBack = findViewById(R.id.base_top_back);
        baseTopTitle = findViewById(R.id.base_top_title);
        allUnitsTab = findViewById(R.id.all_units_tab);
        allUnitsVp = findViewById(R.id.all_units_vp);

        baseTopTitle.setText("所有单位");

        baseTopBack.setOnClickListener(this);

        initTab();
    }

    private void initTab() {
        // The request carries no body map; on failure only the exception is logged and the pager
        // stays empty.
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UNITCLASSIFY, null, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.e(TAG, "所有单位title成功----->" + response);
                if ("0".equals(JSON.parseObject(response).getString("status"))) {
                    AllUnitsTitleBean bean = JSON.parseObject(response, AllUnitsTitleBean.class);
                    List<AllUnitsTitleBean.DataBean> data = bean.getData();
                    for (int i = 0; i < data.size(); i++) {
                        titlesList.add(data.get(i).getUnitClassifyName());
                        AllUnitFragment instance = AllUnitFragment.getInstance(data.get(i).getUnitClassifyId(), status);
                        pagesList.add(instance);
                    }
                    // The adapter is built only after the loop, so it receives every page at once;
                    // each successful response creates a fresh adapter.
                    FragmentViewPageAdapter myPager = new FragmentViewPageAdapter(getSupportFragmentManager());
                    myPager.setTitles(titlesList);
                    myPager.setData(pagesList);
                    allUnitsVp.setAdapter(myPager);
                    DslTabUtils.setTabDataDefault(AllUnitsActivity.this, allUnitsTab, titlesList);

                    // Installed after the pager has its adapter and the tabs their items, so both
                    // sides have the same page count when they are linked.
                    ViewPager1Delegate.Companion.install(allUnitsVp, allUnitsTab);

                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.e(TAG, "所有单位title失败----->" + e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_top_back) {
            finish();
        }
    }

    /**
     * Finishes only on the message "1"; any other String event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(String message) {
        if ("1".equals(message)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so unregister is only called for a subscriber the default bus
        // actually holds.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
