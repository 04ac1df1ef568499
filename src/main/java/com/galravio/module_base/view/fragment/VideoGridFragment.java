/*
 * Shows a two-column grid of short-video items for one column ID and pages them from the server
 * ten at a time. initData first posts to Home_GetClassificationChildren, and a successful reply
 * leads into loadData. loadData posts to the paged endpoint at offset index and appends the
 * returned rows to dataList. The three pieces of shared state are index, dataList and the adapter.
 * A refresh pull resets them to 0 and empty, a load-more pull continues from index, and an
 * EventBus list event replaces them outright. After every reply, the grid or an empty-state image
 * is shown, depending on whether any rows are held.
 */
package com.galravio.module_base.view.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;
import com.galravio.module_base.adapter.VideoGridRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered under this ARouter path so other modules can build the fragment by path; columnId and
 * pageSize are route arguments that the inject call in initView writes into the fields below.
 */
@Route(path = "/module_base/VideoGridFragment")
public class VideoGridFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {

    private RecyclerView fragment_componentView_root_Rec;
    private ImageView fragment_ComponentView_noValue;
    //栏目ID
    @Autowired(name = "columnId")
    public String columnId = "";

    /**
     * Read only by initData; stays 0 when the route gives no value.
     */
    @Autowired
    public int pageSize = 0;

    /**
     * Rows shown in the grid; each page is appended to it, and it is cleared on refresh and
     * replaced by EventBus posts.
     */
    private List<ColumnChildBean.ScriptsBean> dataList;
    private VideoGridRecAdapter columnChildBeanVideoGridRecAdapter;
    /**
     * Offset sent as index in the next page request. After a non-empty page it equals
     * dataList.size(), for example 10 after the first page and 20 after the second; refresh sets
     * it back to 0.
     */
    private int index = 0;
    private SmartRefreshLayout fragment_ComponentView_SmartRefreshLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_video_grid;
    }

    @Override
    protected void initView(View view) {

        // Injection must come before the adapter is built, or the adapter would get the empty
        // default columnId instead of the route's value.
        ARouter.getInstance().inject(this);

        // Needed for refresh(List) to receive posts; balanced by the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        fragment_componentView_root_Rec = view.findViewById(R.id.fragment_componentView_root_Rec);
        fragment_ComponentView_noValue = view.findViewById(R.id.fragment_ComponentView_noValue);

        fragment_ComponentView_SmartRefreshLayout = view.findViewById(R.id.fragment_ComponentView_SmartRefreshLayout);
        // The fragment is its own refresh and load-more listener, so pulls land in onRefresh and
        // onLoadMore below.
        fragment_ComponentView_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_ComponentView_SmartRefreshLayout.setOnLoadMoreListener(this);
        fragment_ComponentView_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragment_ComponentView_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        dataList = new ArrayList<>();

        // Two spans per row, so a full page of 10 items fills five rows.
        fragment_componentView_root_Rec.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        columnChildBeanVideoGridRecAdapter = new VideoGridRecAdapter(getActivity(), dataList, columnId);
        fragment_componentView_root_Rec.setAdapter(columnChildBeanVideoGridRecAdapter);

    }

    @Override
    public void onFragmentLoad() {
        super.onFragmentLoad();
    }

    @Override
    protected void initData(boolean isFirst) {

        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);

        // The pageSize key is always sent, either with the route's value or with 0 when none was
        // given.
        if(pageSize != 0){
            map.put("pageSize", pageSize);
        }else{
            map.put("pageSize", 0);
        }

        Log.d("VideoGridFragment", "小视频列表 获取数据 参数 columnId --> " + columnId);

        Log.d("VideoGridFragment", "小视频列表 获取数据 接口 --> " + Api.Home_GetClassificationChildren);
        // The reply body is only logged. Success starts loadData at the current index; on failure,
        // nothing fills the grid until the user pulls.
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("VideoGridFragment", "小视频列表 获取数据 成功 --> " + json);
                loadData();
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("VideoGridFragment", "小视频列表 获取数据 失败 --> " + e);
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData(){

        Map<String, Object> map = new HashMap<>();

        // userId is added only when a non-empty value is stored, so requests without a signed-in
        // user omit the key.
        if(!"".equals(BaseApp.userSP.getString("userId", "")) && BaseApp.userSP.getString("userId", "").length()!=0){
            map.put("userId", BaseApp.userSP.getString("userId", ""));
        }

        map.put("columnId", columnId);
        map.put("index", index);
        // Page size is fixed at 10 here, independent of the route's pageSize.
        map.put("pageSize", 10);

        Log.d("VideoGridFragment", "小视频列表 获取数据 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("VideoGridFragment", "小视频列表 获取数据 参数 columnId --> " + columnId);
        Log.d("VideoGridFragment", "小视频列表 获取数据 参数 index --> " + index);

        Log.d("VideoGridFragment", "小视频列表 获取数据 接口 --> " + Api.Home_GetClassificationChildrenForPage);
        // Captures the offset this request was built with, so the reply can be matched against
        // index. For example, if a refresh sets index back to 0 while a request for offset 20 is
        // pending, that reply arrives with 20 != 0 and is dropped.
        final int sentIndex = index;
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {

                Log.d("VideoGridFragment", "小视频列表 获取数据 成功 --> " + json);
                // The indicators finish at once, so a refresh or another load-more can follow
                // before this reply. A reply sent for an offset the list no longer has is dropped.
                if (sentIndex != index) {
                    return;
                }

                try{

                    // Parsing sits inside the try, so malformed JSON falls into the catch and
                    // still updates the grid or empty-state visibility.
                    ColumnBeanLoadMore columnBeanLoadMore = GsonUtils.getInstance().json2Bean(json, ColumnBeanLoadMore.class);

                    // Only status 0 appends rows and notifies the adapter; any other status leaves
                    // the list as it is.
                    if(columnBeanLoadMore.getStatus() == 0){

                        if(columnBeanLoadMore.getData().getList().size() > 0) {
                            dataList.addAll(columnBeanLoadMore.getData().getList());
                            // The next offset is the number of rows now held.
                            index = dataList.size();


                            if(dataList.size() != 0){
                                //数据处理
                                dataProcessing();
                            }else{
                                //无数据处理
                                nonDataProcessing();
                            }

                        }else{

                            // An empty page leaves index unchanged, so the next load-more asks for
                            // the same offset again.
                            if(dataList.size() != 0){
                                //数据处理
                                dataProcessing();
                            }else{
                                //无数据处理
                                nonDataProcessing();
                            }

                        }

                        // Tells the grid about rows appended above; reached for every status-0
                        // reply, empty or not.
                        columnChildBeanVideoGridRecAdapter.notifyDataSetChanged();

                    }else{

                        // A non-zero status keeps any rows already shown and only picks between
                        // the grid and the prompt.
                        if(dataList.size() != 0){
                            //数据处理
                            dataProcessing();
                        }else{
                            //无数据处理
                            nonDataProcessing();
                        }

                    }

                }catch (Exception e){


                    // Any exception from parsing or from the steps above ends here and gets the
                    // same visibility handling before logging.
                    if(dataList.size() != 0){
                        //数据处理
                        dataProcessing();
                    }else{
                        //无数据处理
                        nonDataProcessing();
                    }

                    Log.d("VideoGridFragment", "小视频列表 获取数据 解析异常 --> " + e, e);
                }


            }

            @Override
            public void OnFailed(Exception e) {

                // A network failure leaves loaded rows on screen and only shows the prompt when
                // nothing has been loaded.
                if(dataList.size() != 0){
                    //数据处理
                    dataProcessing();
                }else{
                    //无数据处理
                    nonDataProcessing();
                }
                Log.d("VideoGridFragment", "小视频列表 获取数据 失败 --> " + e);
            }
        });

    }

    /**
     * 有数据处理
     */
    private void dataProcessing(){
        // Shows the grid and hides the prompt image; called whenever at least one row is held.
        fragment_componentView_root_Rec.setVisibility(View.VISIBLE);
        fragment_ComponentView_noValue.setVisibility(View.GONE);

    }

    /**
     * 无数据处理
     */
    private void nonDataProcessing(){
        fragment_componentView_root_Rec.setVisibility(View.GONE);
        fragment_ComponentView_noValue.setVisibility(View.VISIBLE);

        // A 0 from NetUtil.getNetWorkStart selects the wwl prompt image; any other value selects
        // wsj.
        if(NetUtil.getNetWorkStart(getContext()) == 0){
            fragment_ComponentView_noValue.setImageResource(AppResource.PromptImg.wwl);
        }else{
            fragment_ComponentView_noValue.setImageResource(AppResource.PromptImg.wsj);
        }

    }

    /**
     * 刷新监听
     * @param refreshLayout
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reset before clearing so the request below starts again from offset 0. The grid is
        // told at once, so it lays out no old rows while the response is pending.
        index = 0;
        dataList.clear();
        columnChildBeanVideoGridRecAdapter.notifyDataSetChanged();
        // Runs with index already set to 0, so the first page is fetched again.
        loadData();

        refreshLayout.finishRefresh();
    }

    /**
     * 加载监听
     * @param refreshLayout
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Requests the page at the current index; the footer is closed right away rather than when
        // the reply arrives.
        loadData();

        refreshLayout.finishLoadMore();
    }


    /**
     * Delivered on the main thread, so it can touch the adapter directly. It replaces all rows and
     * sets index to their count, so with 30 posted items the next load-more asks for offset 30. It
     * does not switch between the grid and the empty-state image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(List<ColumnChildBean.ScriptsBean> mScriptsBeanList){

        index = mScriptsBeanList.size();
        dataList.clear();
        dataList.addAll(mScriptsBeanList);
        columnChildBeanVideoGridRecAdapter.notifyDataSetChanged();
        Log.d("VideoGridFragment", "数据  页面销毁之后回到Fragment重置数据" );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Balances the register call in initView, so this view no longer receives posts once it is
        // gone.
        EventBus.getDefault().unregister(this);

    }
}
