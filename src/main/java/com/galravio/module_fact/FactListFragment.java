/*
 * Shows a paged, pull-to-refresh list of fact items and lets the user open one or go to the upload
 * screen. onRefresh and onLoadMore set the paging state and call initData, which posts the page
 * request. Each response is appended to dataList, copied into showList (the list the adapter
 * reads) and diffed against the oldDataList snapshot, so only changed rows are redrawn. After
 * every outcome, dataProcessing or nonDataProcessing switches between the list and a placeholder
 * image. A side button slides the upload entry in and out, and isPlayAnimation records which way
 * it went last.
 */
package com.galravio.module_fact;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.FactListRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ListUtil;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other modules can build the fragment by name instead
 * of by class.
 */
@Route(path = "/module_fact/FactListFragment")
public class FactListFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener
{

    private View view;

    /**
     * Set by onRefresh or onLoadMore before each request and read in the callbacks to choose
     * finishLoadMore or finishRefresh, and whether to step the page number back.
     */
    private boolean isLoadMore = false;//是否是加载更多

    private ImageView fragment_fact_list_noValue;//无内容提示

    private RecyclerView fragment_fact_list_rec;
    private SmartRefreshLayout fragment_fact_list_SmartRefreshLayout;

    /**
     * Every item loaded since the last refresh, page after page; onRefresh empties it before page
     * 1 is requested.
     */
    private List<FactListBean.DataBean.ListBean> dataList;
    /**
     * The list instance handed to the adapter, so it is refilled in place rather than replaced.
     */
    private List<FactListBean.DataBean.ListBean> showList;
    /**
     * Copy of showList as it stood after the previous update; it is the old side of the next
     * DiffUtil comparison.
     */
    private List<FactListBean.DataBean.ListBean> oldDataList;

    /**
     * Page number sent as pageIndex, starting at 1.
     */
    private int nowPageIndex = 1;

    private FactListRecAdapter factListRecAdapter;


    private LinearLayout fragment_fact_list_toUpFact;
    private TextView fragment_fact_list_toUpFact_text;
    private ImageView fragment_fact_list_toUpFact_img;

    private boolean isPlayAnimation = false;//是否执行动画

    private ObjectAnimator showAnimation;
    private ObjectAnimator hideAnimation;

    public static FactListFragment newsInterface() {
        Log.d("FactListFragment", "创建Fragment 有料Fragment");
        return new FactListFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_fact_list;
    }

    @Override
    protected void initView(View view) {

        fragment_fact_list_noValue = view.findViewById(R.id.fragment_fact_list_noValue);

        fragment_fact_list_toUpFact_img = view.findViewById(R.id.fragment_fact_list_toUpFact_img);

        fragment_fact_list_rec = view.findViewById(R.id.fragment_fact_list_rec);
        fragment_fact_list_SmartRefreshLayout = view.findViewById(R.id.fragment_fact_list_SmartRefreshLayout);

        fragment_fact_list_toUpFact = view.findViewById(R.id.fragment_fact_list_toUpFact);
        fragment_fact_list_toUpFact_text = view.findViewById(R.id.fragment_fact_list_toUpFact_text);

        // Uploading needs a signed-in user; otherwise the login flow is opened, which casts the
        // host activity to AppCompatActivity.
        fragment_fact_list_toUpFact_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //判断是否登录
                if( UserStatusUtils.getInstance().checkLogingStatus() ){
                    startActivity(new Intent(getActivity(), UpFactActivity.class));
                }else {
                    LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
                }
            }
        });

        fragment_fact_list_toUpFact_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each tap plays the opposite of the last animation, so taps alternate between
                // showing and hiding the upload entry.
                if(isPlayAnimation)
                {
                    hideAnimation();
                    isPlayAnimation = false;
                }
                else
                {
                    showAnimation();
                    isPlayAnimation = true;
                }

            }
        });

        fragment_fact_list_toUpFact.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_left_radius_100);
        fragment_fact_list_toUpFact_img.setImageResource(AppResource.AppMipmap.fragment_fact_list_toUpFact_img);


        oldDataList = new ArrayList<>();
        dataList = new ArrayList<>();
        showList = new ArrayList<>();

        fragment_fact_list_rec.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        fragment_fact_list_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_fact_list_SmartRefreshLayout.setOnLoadMoreListener(this);

        fragment_fact_list_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragment_fact_list_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        // The adapter keeps this showList reference, which is why updates clear and refill
        // showList instead of assigning a new list.
        factListRecAdapter = new FactListRecAdapter(getActivity(), showList);

        factListRecAdapter.setOnItemClickListener(new FactListRecAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Passes the tapped row as a Serializable under "dataBean", the name
                // FactMsgActivity injects with @Autowired.
                ARouter.getInstance().build("/module_fact/FactMsgActivity")
                        .withSerializable("dataBean", showList.get(position))
                        .navigation();
            }
        });
        fragment_fact_list_rec.setAdapter(factListRecAdapter);

    }

    /** 创建 隐藏动画 */
    private void hideAnimation(){
        // Slides the upload entry from the dp_m_55 offset back to 0 over 200 ms; a new animator is
        // made per tap and kept in the field only so onDestroyView can cancel it.
        hideAnimation = ObjectAnimator.ofFloat(
                fragment_fact_list_toUpFact,
                "translationX",
                DimenUtils.getInstance().getPX(R.dimen.dp_m_55),
                ConvertUtils.dp2px(0));
        hideAnimation.setDuration(200);
        hideAnimation.setRepeatCount(0);
        hideAnimation.start();
    }

    /** 创建 显示动画 */
    private void showAnimation(){
        // Reverse of hideAnimation: translationX runs from 0 to the dp_m_55 offset over 200 ms.
        showAnimation = ObjectAnimator.ofFloat(
                fragment_fact_list_toUpFact,
                "translationX",
                ConvertUtils.dp2px(0),
                DimenUtils.getInstance().getPX(R.dimen.dp_m_55));
        showAnimation.setDuration(200);
        showAnimation.setRepeatCount(0);
        showAnimation.start();
    }

    @Override
    protected void initData(final boolean isRefresh) {

        // Requests 10 items per page at nowPageIndex. userId is added only when the saved value is
        // non-empty, so a signed-out user sends no userId key.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", 10);
        if(BaseApp.userSP.getString("userId","")!=null && BaseApp.userSP.getString("userId","").length()>0)
        {
            map.put("userId", (BaseApp.userSP.getString("userId","")));
        }

        OkhttpUtils.getInstener().doPostJson(Api.Fact_GetFactList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String s) {

                Log.d("FactListFragment","获取有料数据 成功 --> " + s);

                try {

                    FactListBean factListBean = GsonUtils.getInstance().json2Bean(s, FactListBean.class);

                    if (factListBean.getStatus() == 0) {

                        // A null or empty page adds nothing, so the rows from earlier pages stay
                        // in place.
                        if (factListBean.getData().getList() != null && factListBean.getData().getList().size() > 0) {
                            dataList.addAll(factListBean.getData().getList());
                        }

                        //判断当前显示数据
                        if (dataList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }

                    } else {
                        //判断当前显示数据
                        if (dataList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                        Toast.makeText(getActivity(), factListBean.getDesc(), Toast.LENGTH_SHORT).show();
                        if (isLoadMore) {
                            nowPageIndex--;
                        }
                    }

                    // The order matters: showList is refilled from dataList, the diff from the
                    // previous snapshot to showList is sent to the adapter, then the snapshot is
                    // rebuilt from showList. Without the rebuild, the next diff would start from
                    // an out-of-date old list.
                    showList.clear();
                    showList.addAll(dataList);

                    DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, showList)).dispatchUpdatesTo(factListRecAdapter);

                    oldDataList.clear();
                    oldDataList = ListUtil.depCopy(showList);


                    // Closes whichever indicator, footer or header, started this request.
                    if (isLoadMore) {
                        fragment_fact_list_SmartRefreshLayout.finishLoadMore();
                    } else {
                        fragment_fact_list_SmartRefreshLayout.finishRefresh();
                    }

                } catch (Exception e) {


                    //判断当前显示数据
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }

                    if (isLoadMore) {
                        nowPageIndex--;
                        fragment_fact_list_SmartRefreshLayout.finishLoadMore();
                    } else {
                        fragment_fact_list_SmartRefreshLayout.finishRefresh();
                    }

                    Log.d("FactListFragment","获取有料数据 解析异常 --> " + e, e);
                }

            }


            @Override
            public void OnFailed(Exception e) {

                //判断当前显示数据
                if (dataList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }

                if (isLoadMore) {
                    nowPageIndex--;
                    fragment_fact_list_SmartRefreshLayout.finishLoadMore();
                } else {
                    fragment_fact_list_SmartRefreshLayout.finishRefresh();
                }

                Log.d("FactListFragment", "获取有料数据 异常 --> " + e,e);

            }
        });
    }


    /**
     * Shows the list and hides the placeholder; called whenever dataList holds at least one item.
     */
    private void dataProcessing() {

        //设置RecyclerView 显示
        if (fragment_fact_list_rec.getVisibility() != View.VISIBLE)
            fragment_fact_list_rec.setVisibility(View.VISIBLE);//显示

        //设置提示图
        fragment_fact_list_noValue.setVisibility(View.GONE);//隐藏
    }

    /**
     * Hides the list and shows the placeholder, picking its image from the network state that
     * NetUtil reports.
     */
    private void nonDataProcessing() {
        //设置RecyclerView 隐藏
        fragment_fact_list_rec.setVisibility(View.GONE);//隐藏

        //设置提示图
        fragment_fact_list_noValue.setVisibility(View.VISIBLE);//显示

        //0 表示无网络
        if(NetUtil.getNetWorkStart(getContext())== 0)
        {
            fragment_fact_list_noValue.setImageResource(AppResource.PromptImg.wwl);
        }
        else
        {
            fragment_fact_list_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Stops any playing video before the rows are rebuilt. It then restarts from page 1 with
        // an empty dataList, so the response replaces the list instead of being appended.
        Jzvd.releaseAllVideos();
        isLoadMore = false;
        nowPageIndex = 1;
        dataList.clear();
        initData(true);

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // Incremented before the request, so it requests the page after the last one loaded; a
        // failed load-more steps it back.
        nowPageIndex++;
        initData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a recreated view starts again from page 1.
        nowPageIndex = 1;

        // The animators exist only after the button has been tapped both ways, and cancel runs
        // only when both have been created.
        if(showAnimation!=null && hideAnimation !=null){
            showAnimation.cancel();
            hideAnimation.cancel();
        }
    }

    /** 有料Fragment的接收事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class eventClass){

    }

}
