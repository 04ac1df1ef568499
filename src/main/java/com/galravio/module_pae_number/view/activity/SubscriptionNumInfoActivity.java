/*
 * Shows one subscription account, chosen by the route's subscriptionNumberId, with a header of its
 * details and a paged list of its items below. initView binds the views, makes this activity the
 * pull-to-refresh and load-more listener, and starts two independent POST requests. One request
 * fills the header and keeps the parsed response in subscriptionNumInfoBean. The other adds items
 * to the list the adapter was built from. The subscribe button reads and flips the flag in
 * subscriptionNumInfoBean, sends the change to the server and posts it on EventBus. onResume asks
 * for the header again once isFirstLoad is set.
 */
package com.galravio.module_pae_number.view.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.SubscriptionStatusEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.CustomLayoutAdapter;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_pae_number.R;
import com.galravio.module_pae_number.bean.SubscriptionNumInfoBean;
import com.galravio.module_pae_number.bean.SubscriptionNumInfoRecBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_pae_number/SubscriptionNumInfoActivity")

public class SubscriptionNumInfoActivity extends BaseAppCompatActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * Route argument filled by ARouter autowiring. The detail request, the list request and the
     * subscribe request all send it, the last one as followObjectId.
     */
    @Autowired
    public String subscriptionNumberId;
    private SimpleDraweeView subNum_Info_Head;
    private ImageView subNum_Info_Head_Type;
    private ImageView subNum_Info_SubStatus;
    private TextView subNum_Info_Name;
    private TextView subNum_Info_Msg;
    private TextView subNum_Info_Fans_num;
    private TextView subNum_Info_Release_num;
    private RecyclerView subNum_Info_Rec;
    private SmartRefreshLayout subNum_Info_SmartRefreshLayout;
    private ImageView subNum_Info_include_bg;
    private ImageView subNum_Info_back;
    /**
     * Holds the last parsed detail response. It stays null until a detail response parses, and
     * doSubscription both reads and updates its flag.
     */
    private SubscriptionNumInfoBean subscriptionNumInfoBean;
    /**
     * Offset sent as "index" in the list request. It counts items, not pages: 0 on the first load
     * and on refresh, and list.size() on load more, so after two full pages of 10 it is 20.
     */
    private int index = 0;
    /**
     * Passed as false to the first initData call, so the first page is appended to the empty list
     * and ends with finishLoadMore rather than finishRefresh.
     */
    private boolean isRefresh = false;
    /**
     * Set only after the first initData call in initView, so onResume asks for the detail again
     * only once the views are bound and the first requests have been sent.
     */
    private boolean isFirstLoad = false;
    private CustomLayoutAdapter customLayoutAdapter;
    /**
     * Rows given to customLayoutAdapter. A refresh that returns items clears it, every non-empty
     * page is appended, and its size becomes the next load-more offset.
     */
    private List<ColumnChildBean.ScriptsBean> list;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_num_info;
    }

    @Override
    protected void initView() {
        subNum_Info_Head = findViewById(R.id.subNum_Info_Head);
        subNum_Info_Head_Type = findViewById(R.id.subNum_Info_Head_Type);
        subNum_Info_SubStatus = findViewById(R.id.subNum_Info_SubStatus);
        subNum_Info_SubStatus.setOnClickListener(this);
        subNum_Info_Name = findViewById(R.id.subNum_Info_Name);
        subNum_Info_Msg = findViewById(R.id.subNum_Info_Msg);
        subNum_Info_Fans_num = findViewById(R.id.subNum_Info_Fans_num);
        subNum_Info_Release_num = findViewById(R.id.subNum_Info_Release_num);
        subNum_Info_Rec = findViewById(R.id.subNum_Info_Rec);
        subNum_Info_SmartRefreshLayout = findViewById(R.id.subNum_Info_SmartRefreshLayout);
        subNum_Info_back = findViewById(R.id.subNum_Info_back);
        subNum_Info_include_bg = findViewById(R.id.subNum_Info_include_bg);
        subNum_Info_back.setOnClickListener(this);
        subNum_Info_include_bg.setImageDrawable(getResources().getDrawable(AppResource.AppMipmap.subNum_Info_include_bg));

//        设置下拉上拉监听
        subNum_Info_SmartRefreshLayout.setOnRefreshListener(this);
        // Both callbacks go to this activity's onRefresh and onLoadMore below, which only reload
        // the list.
        subNum_Info_SmartRefreshLayout.setOnLoadMoreListener(this);
//        设置下拉头
        subNum_Info_SmartRefreshLayout.setRefreshHeader(new CustomHeader((this)));
//        设置上拉脚
        subNum_Info_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
//        初始化列表数据
        list = new ArrayList<>();
//        创建适配器
        customLayoutAdapter = new CustomLayoutAdapter(this, list);
//        设置布局
        subNum_Info_Rec.setLayoutManager(new LinearLayoutManager(this));
//        绑定适配器
        subNum_Info_Rec.setAdapter(customLayoutAdapter);


//        加载数据
        initData(isRefresh);
        isFirstLoad=true;
    }

    /**
     * The header request and the list request are sent one after the other without waiting, so
     * their callbacks can arrive in either order.
     */
    private void initData(boolean refresh) {
        doDetSubInfoData();
        doDetSubRecData(refresh);

    }

    /**
     * Only a status of 0 updates the header views. Any exception thrown while parsing or binding
     * is caught and logged, so the views set before it keep their new values and the rest keep the
     * old ones.
     */
    private void doDetSubInfoData() {
//        获取订阅号详情
        Map<String, Object> map = new HashMap<>();
        map.put("subscriptionNumberId", subscriptionNumberId);
        map.put("columnId", "2581572291830406694");
        // The userId entry is added only when a non-empty id is stored, so a logged-out user's
        // request carries no userId key at all.
        if (BaseApp.userSP.getString("userId", "") != null && BaseApp.userSP.getString("userId", "").length() > 0) {
            map.put("userId", BaseApp.userSP.getString("userId", ""));
            Log.d("SubscriptionNumInfoActi", "获取订阅号详情 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        }

        Log.d("SubscriptionNumInfoActi", "获取订阅号详情 参数 subscriptionNumberId --> " + subscriptionNumberId);
        Log.d("SubscriptionNumInfoActi", "获取订阅号详情 参数 columnId --> 2581572291830406694");
        Log.d("SubscriptionNumInfoActi", "获取订阅号详情 接口 Api.PaE_GetSubscription_Info --> " + Api.PaE_GetSubscription_Info);
        OkhttpUtils.getInstener().doPostJson(Api.PaE_GetSubscription_Info, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("SubscriptionNumInfoActi", "获取订阅号详情 成功 --> " + s);
                try {
                    subscriptionNumInfoBean = GsonUtils.getInstance().json2Bean(s, SubscriptionNumInfoBean.class);
                    // Even when the status is not 0, subscriptionNumInfoBean already holds this
                    // response, so doSubscription will read its data.
                    if (subscriptionNumInfoBean.getStatus() == 0) {
//                        直接使用FrescoUtils显示订阅号logo
                        if (subscriptionNumInfoBean.getData().getSubscriptionNumberLogoUrl() != null && subscriptionNumInfoBean.getData().getSubscriptionNumberLogoUrl().length() > 0) {
                            if (subscriptionNumInfoBean.getData().getSubscriptionNumberLowLogoUrl() != null && subscriptionNumInfoBean.getData().getSubscriptionNumberLowLogoUrl().length() > 0) {
                                FrescoUtils.setFrescoImg(subNum_Info_Head, subscriptionNumInfoBean.getData().getSubscriptionNumberLowLogoUrl(), subscriptionNumInfoBean.getData().getSubscriptionNumberLogoUrl(), AppResource.AppMipmap.perch_pic_small, true);

                            } else {
                                FrescoUtils.setFrescoImg(subNum_Info_Head, "", subscriptionNumInfoBean.getData().getSubscriptionNumberLogoUrl(), AppResource.AppMipmap.perch_pic_small, true);
                            }
                        } else {
                            FrescoUtils.setFrescoImg(subNum_Info_Head, "", "", AppResource.AppMipmap.perch_pic_small, true);

                        }
//                        订阅号类型
                        if (subscriptionNumInfoBean.getData().getSubscriptionNumberType().equals("11") || subscriptionNumInfoBean.getData().getSubscriptionNumberType().equals("12")) {
                            subNum_Info_Head_Type.setImageResource(R.mipmap.authentication_v);
                        } else {
                            if (subscriptionNumInfoBean.getData().getSubscriptionNumberType().equals("21") || subscriptionNumInfoBean.getData().getSubscriptionNumberType().equals("22") || subscriptionNumInfoBean.getData().getSubscriptionNumberType().equals("23")) {
                                subNum_Info_Head_Type.setImageResource(R.mipmap.authentication_guanfang);
                            } else {
                                subNum_Info_Head_Type.setImageResource(R.mipmap.authentication_v);

                            }
                        }
//                        名称
                        subNum_Info_Name.setText(subscriptionNumInfoBean.getData().getSubscriptionNumberName());
//                        描述
                        subNum_Info_Msg.setText(subscriptionNumInfoBean.getData().getSubscriptionNumberIntroduce());
//                        订阅状态 1 已订阅  2 未订阅
                        if (subscriptionNumInfoBean.getData().getFlag().equals("1")) {
                            // A flag of "1" shows is_subscription. Any other value, including "2",
                            // shows no_subscription, the same rule doSubscription uses to decide
                            // which way to toggle.
                            subNum_Info_SubStatus.setImageResource(AppResource.AppMipmap.is_subscription);
                        } else {
                            subNum_Info_SubStatus.setImageResource(AppResource.AppMipmap.no_subscription);
                        }
//                        粉丝数
                        subNum_Info_Fans_num.setText(subscriptionNumInfoBean.getData().getFansCount() + "");
//                        发稿数
                        subNum_Info_Release_num.setText(subscriptionNumInfoBean.getData().getTotal() + "");
                    }

                } catch (Exception e) {
                    Log.d("SubscriptionNumInfoActi", "获取订阅号详情 解析失败 --> " + e, e);

                }

            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNumInfoActi", "获取订阅号详情 失败 --> " + e);


            }
        });
    }

    /**
     * Builds one page request with a fixed pageSize of "10" and the current index offset. The
     * refresh argument travels into the callbacks and decides whether to replace or append, and
     * which animation to finish.
     */
    private void doDetSubRecData(boolean refresh) {
//        获取订阅号相关列表
        Map<String, Object> rec_map = new HashMap<>();
        rec_map.put("columnId", "2581572291830406694");
        rec_map.put("subscriptionNumberId", subscriptionNumberId);
        rec_map.put("index", index);
        rec_map.put("pageSize", "10");
//        用户id 已登录 需要传递
        if (BaseApp.userSP.getString("userId", "") != null && BaseApp.userSP.getString("userId", "").length() > 0) {
            // The list request sends the stored user id as appUserId, while the detail and
            // subscribe requests use the key userId.
            rec_map.put("appUserId", BaseApp.userSP.getString("userId", ""));
            Log.d("SubscriptionNumInfoActi", "获取订阅号列表 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        }
        Log.d("SubscriptionNumInfoActi", "获取订阅号列表 参数 columnId --> 2581572291830406694");
        Log.d("SubscriptionNumInfoActi", "获取订阅号列表 参数 subscriptionNumberId --> " + subscriptionNumberId);
        Log.d("SubscriptionNumInfoActi", "获取订阅号列表 参数 index --> " + index);
        Log.d("SubscriptionNumInfoActi", "获取订阅号列表 接口 Api.PaE_GetSubscription_Info_Rec --> " + Api.PaE_GetSubscription_Info_Rec);
        OkhttpUtils.getInstener().doPostJson(Api.PaE_GetSubscription_Info_Rec, rec_map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {
                Log.d("SubscriptionNumInfoActi", "获取订阅号列表 成功 --> " + s);
                SubscriptionNumInfoRecBean subscriptionNumInfoRecBean=GsonUtils.getInstance().json2Bean(s,SubscriptionNumInfoRecBean.class);
                if (subscriptionNumInfoRecBean.getStatus()==0){
                    // An empty page leaves the list as it was, even on refresh, so a refresh that
                    // returns no items keeps the old rows on screen.
                    if (subscriptionNumInfoRecBean.getData().getList().size()>0){
//                        下拉刷新 清空list数据
                        if (refresh) {
                            // Clearing waits until a non-empty page has arrived, so the old rows
                            // stay visible while the request is in flight.
                            list.clear();
                        }
                        list.addAll(subscriptionNumInfoRecBean.getData().getList());
                        customLayoutAdapter.notifyDataSetChanged();
                    }
                }
                // The matching animation is finished whatever the status or page size was, and
                // OnFailed does the same, so the header or footer does not keep spinning.
                if (refresh) {
                    subNum_Info_SmartRefreshLayout.finishRefresh();
                } else {
                    subNum_Info_SmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("SubscriptionNumInfoActi", "获取订阅号列表 失败 --> " + e);
                if (refresh) {
                    subNum_Info_SmartRefreshLayout.finishRefresh();
                } else {
                    subNum_Info_SmartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two ids are checked in separate ifs, and since a view has only one id, at most one
        // branch runs.
        if (view.getId() == R.id.subNum_Info_back) {
            finish();
        }
        if (view.getId() == R.id.subNum_Info_SubStatus) {
            doSubscription();
        }
    }

    /**
     * If the user is not logged in, the login screen opens and nothing is sent. If the detail has
     * not loaded, nothing is sent, because the current flag is unknown. Otherwise the request
     * carries the opposite of the current flag: "1" sends "2" to cancel, and anything else sends
     * "1" to subscribe.
     */
    private void doSubscription() {
//        订阅 取消订阅
        if (!UserStatusUtils.getInstance().checkLogingStatus()) {
//            没有登录
LoginUtils.getInstance().toLogin(SubscriptionNumInfoActivity.this);
        }else {
//            详情尚未加载成功时无法判断订阅状态
            if (subscriptionNumInfoBean == null || subscriptionNumInfoBean.getData() == null) {
                return;
            }
            Map<String,Object> map=new HashMap<>();
            map.put("userId",BaseApp.userSP.getString("userId",""));
            map.put("followObjectId",subscriptionNumberId);
            //        是否是订阅状态 1=订阅 2=取消订阅
            if (subscriptionNumInfoBean.getData().getFlag().equals("1")){
//                已订阅
                map.put("flag","2");
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> "+2);
            }else {
                map.put("flag","1");
                Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 flag --> "+1);
            }

            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 userId --> "+BaseApp.userSP.getString("userId",""));
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 参数 followObjectId --> "+subscriptionNumberId);
            Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 接口 Api.PaE_Subscription --> "+Api.PaE_Subscription);
            OkhttpUtils.getInstener().doPostJson(Api.PaE_Subscription, map, new OnNetListener() {
                @Override
                public void OnSuccess(String s) {
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 成功 --> "+s);
                    // status is read as a Double, the type Gson's default object mapping gives
                    // JSON numbers, and then unboxed to compare with 0.
                    Map<String,Object> map= GsonUtils.getInstance().fromJson(s);
                    if ((Double)map.get("status")==0){
//                        成功
                        SubscriptionStatusEB subscriptionStatusEB=new SubscriptionStatusEB();
                        subscriptionStatusEB.setSubscriptionNumberId(subscriptionNumberId);
                        // The local flag still holds its value from before the request, so "1"
                        // here means the request just cancelled. This branch sets the flag, icon
                        // and toast to unsubscribed and the event flag to 2, and the else branch
                        // does the reverse with 1.
                        if (subscriptionNumInfoBean.getData().getFlag().equals("1")){
                            Toast.makeText(SubscriptionNumInfoActivity.this,"取消订阅成功",Toast.LENGTH_SHORT).show();
//                            已订阅
                            subNum_Info_SubStatus.setImageResource(AppResource.AppMipmap.no_subscription);
                            subscriptionNumInfoBean.getData().setFlag("2");
                            subscriptionStatusEB.setFlag(2);

                        }else {
                            subscriptionNumInfoBean.getData().setFlag("1");
                            subNum_Info_SubStatus.setImageResource(AppResource.AppMipmap.is_subscription);
                            Toast.makeText(SubscriptionNumInfoActivity.this,"订阅成功",Toast.LENGTH_SHORT).show();
                            subscriptionStatusEB.setFlag(1);
                        }
                        // Posted on the default EventBus with the account id and the new flag, so
                        // any registered subscriber can update its own copy of this account's
                        // state.
                        EventBus.getDefault().post(subscriptionStatusEB);
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d("SubscriptionNumInfoActi", "订阅&取消订阅 失败 --> "+e,e);

                }
            });
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh restarts paging from offset 0 and reloads only the list. The header is
        // reloaded by onResume, not here.
        index = 0;
        doDetSubRecData(true);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The next offset is the number of items already shown. For example, 10 loaded rows send
        // index 10 and ask for the next 10.
        index = list.size();
        doDetSubRecData(false);

    }

    @Override
    protected void onResume() {
        // Asking for the detail again picks up a subscription state or count changed on another
        // screen. The list is not reloaded here.
        super.onResume();
//        刷新 重新请求订阅状态
        if (isFirstLoad)
        doDetSubInfoData();
    }
}
