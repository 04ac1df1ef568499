/*
 * Shows the service column as a vertical list of components, with pull-to-refresh and load-more.
 * initView wires up the refresh layout and the RecyclerView. initData then posts the column id and
 * rebuilds dataList from the reply. onRefresh and the DataSourceChangeBean event clear all three
 * lists and call initData again, while onLoadMore fetches the next page for finalColumnId and
 * appends it to the last group of dataList. After each reply, showList is rebuilt from dataList
 * and diffed against oldShowList to update the adapter, and either the list or a placeholder image
 * is shown; isLoadMore decides which finish call the refresh layout gets.
 */
package com.galravio.module_service;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.Bean.eventBusBean.DataSourceChangeBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.adapter.ComponentRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.AddComponentUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.ListUtil;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.utils.RecDiffCallBack;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    Desc   : 服务 Fragment 的 默认样式
 */
public class ServiceFragment_Default extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private LinearLayout fragmentServiceDefaultTitleLayout;
    private TextView fragmentServiceDefaultTitleName;
    private SmartRefreshLayout fragmentServiceDefaultSmartRefreshLayout;
    private ImageView fragmentServiceDefaultNoValue;
    private RecyclerView fragmentServiceDefaultRootRec;

    /**
     * Column id used for load-more requests: the last child's id when the column has children,
     * otherwise the service column id itself.
     */
    private String finalColumnId = "";
    private ComponentRecAdapter componentRecAdapter;
    /**
     * Load-more appends each page into the scripts of the last entry here; if dataList is empty at
     * that point, the get throws and the catch in loadData rolls the page back.
     */
    private List<ColumnChildBean> dataList = new ArrayList<>();//组件数据源 用于操作
    private List<ColumnChildBean> showList = new ArrayList<>();//有图组件数据源 用于实际展示 在加载中进行跳过空数据源的数据
    /**
     * Baseline for DiffUtil: it holds the rows shown before the latest rebuild, so only changed
     * rows are dispatched to the adapter.
     */
    private List<ColumnChildBean> oldShowList = new ArrayList<>();//展示数据 的辅助数据 用于对比数据

    /**
     * Chooses finishLoadMore or finishRefresh after any reply; onLoadMore sets it to true, and
     * onRefresh or a data-source change sets it to false.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Page requested by load-more; 1 stands for the page that initData already supplies.
     */
    private int nowPageIndex = 1;

    private ColumnBean columnBean;
    /**
     * Script count of the last group; set from the first reply and raised after each appended
     * page, e.g. 10 scripts plus a 5-item page gives 15.
     */
    private int index = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期","触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_service_default, container, false);
        // initView must run first, because initData's callbacks use the adapter and views that it
        // assigns.
        initView(view);//初始化控制
        initData();//获取数据 刷新 界面
        return view;
    }

    /** 初始化控制 */
    private void initView(View view) {

        // The check avoids registering twice when the fragment's view is rebuilt; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {//注册eventBus广播
            EventBus.getDefault().register(this);
        }

        fragmentServiceDefaultTitleLayout = view.findViewById(R.id.fragment_service_default_title_Layout);
        fragmentServiceDefaultTitleName = view.findViewById(R.id.fragment_service_default_title_name);

        fragmentServiceDefaultSmartRefreshLayout = view.findViewById(R.id.fragment_service_default_SmartRefreshLayout);
        fragmentServiceDefaultNoValue = view.findViewById(R.id.fragment_service_default_noValue);
        fragmentServiceDefaultRootRec = view.findViewById(R.id.fragment_service_default_root_Rec);

        //修改刷新控件 的 上下拉 监听事件为当前Fragment
        fragmentServiceDefaultSmartRefreshLayout.setOnRefreshListener(this);
        fragmentServiceDefaultSmartRefreshLayout.setOnLoadMoreListener(this);
        //修改 上下拉控件的样式
        fragmentServiceDefaultSmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragmentServiceDefaultSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        fragmentServiceDefaultRootRec.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter is bound to showList itself, so the callbacks change that list in place with
        // clear and addAll rather than replacing it, then tell the adapter through DiffUtil.
        componentRecAdapter = new ComponentRecAdapter(getActivity(), showList);
        fragmentServiceDefaultRootRec.setAdapter(componentRecAdapter);
        // Posts the plain string event "serviceShowLine" on the default bus each time the view is
        // built.
        EventBus.getDefault().post("serviceShowLine");
    }

    /**
     * 获取数据 刷新 界面
     */
    private void initData() {

        // The fragment can outlive its view, so a recreated view starts from an empty dataList.
        dataList.clear();
        // The first request sends no pageIndex; the children and scripts in its reply make up page
        // 1 for load-more.
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", AppResource.AppOther.ServiceColumnId);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String msg) {

                Log.d("ServiceFragment","获取服务信息 获取数据 成功 --> " + msg);
                try {
                    // If parsing fails, the data object is missing or status is not 0, dataList
                    // stays empty and the placeholder is shown below.
                    columnBean = GsonUtils.getInstance().json2Bean(msg, ColumnBean.class);
                    if (columnBean.getStatus() == 0) {
                        if (columnBean.getData().getChildren() != null && columnBean.getData().getChildren().size() > 0) {//代表 有 插件
                            // Load-more targets the last child, e.g. with three children it takes
                            // children.get(2).
                            finalColumnId = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getColumnId();
                            //获取最后一个 插件的 扩充插件 的总数
                            index = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()));
                            Log.d("ComponentViewFragment","添加组件 组件条数 --> " + dataList.size() + "   数据源 --> " + dataList.toString());
                        } else {//不带 插件
                            //设置显示 特色服务 的列表数据
                            finalColumnId = AppResource.AppOther.ServiceColumnId;
                            // With no children, the column itself is wrapped as a single group, so
                            // getDataList takes the same list input in both cases.
                            List serviceList = new ArrayList<>();
                            serviceList.add(columnBean.getData());
                            //获取当前栏目 脚本 的总数
                            index = columnBean.getData().getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(serviceList));
                        }
                        Log.d("ComponentViewFragment","组件拼接Fragment 获取数据 数据长度 --> " + dataList.size());
                    }
                } catch (Exception e) {
                    Log.d("ComponentViewFragment","组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                // Runs even after a parse failure, so showList reflects whatever dataList holds at
                // this point.
                List<ColumnChildBean> showColumnDataList = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                //赋值显示数据源 并通知显示层 UI 更新
                showList.clear();
                showList.addAll(showColumnDataList);

                // Compares the previous snapshot with the new showList and dispatches inserts,
                // removals and changes to the adapter; after a refresh oldShowList is empty, so
                // every row counts as inserted.
                DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecDiffCallBack(oldShowList, showList));
                result.dispatchUpdatesTo(componentRecAdapter);
                oldShowList.clear();
                // The baseline is replaced by ListUtil.depCopy of showList, a separate list from
                // the one the adapter holds, ready for the next diff.
                oldShowList = ListUtil.depCopy(showList);

                if (showList.size() != 0) {//有数据
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                // Closes whichever gesture started the request; the first load from onCreateView
                // takes the refresh branch because isLoadMore starts false.
                if (isLoadMore) {
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request keeps the current lists, so rows loaded before stay visible and
                // only an empty list switches to the placeholder.
                if (isLoadMore) {
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
                if (showList.size() != 0) {//有数据
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment","获取服务信息 获取数据 失败 --> " + e);
            }
        });

    }

    /**
     * 加载更多数据时
     */
    private void loadData(String columnId) {

        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        // Uses the page number that onLoadMore has already raised.
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String msg) {
                Log.d("ServiceFragment","获取服务信息 成功 --> " + msg);
                try {
                    ColumnBeanLoadMore columnBeanLoadMore = GsonUtils.getInstance().json2Bean(msg, ColumnBeanLoadMore.class);
                    if (columnBeanLoadMore.getStatus() == 0) {
                        // An empty page leaves dataList unchanged and does not roll back
                        // nowPageIndex, so the next load-more asks for the page after it.
                        if (columnBeanLoadMore.getData().getList().size() > 0) {//代表有数据
                            // 服务有插件
                            if (columnBean.getData().getChildren().size() > 0) {
                                // 取出最后一组的 数据源 并合并 进度
                                ColumnChildBean columnChildBean = dataList.get(dataList.size() - 1);
                                // Both branches append the page to the scripts of the last group
                                // in dataList and then set index to the new size, e.g. 10 + 5 =
                                // 15.
                                columnChildBean.getScripts().addAll(columnBeanLoadMore.getData().getList());
                                //重新设置总长度
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            }
                            // 服务没有插件
                            else if (columnBean.getData().getChildren().size() == 0 && columnBean.getData().getScripts().size() > 0) {
                                //取最后一组的数据源 并进行实时的添加
                                ColumnChildBean columnChildBean = dataList.get(dataList.size() - 1);
                                // Same append for a column without children, taken only when the
                                // column had scripts of its own.
                                columnChildBean.getScripts().addAll(columnBeanLoadMore.getData().getList());
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            }
                        }
                        List<ColumnChildBean> showColumnDataList = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                        //赋值显示数据源 并通知显示层 UI 更新
                        showList.clear();
                        showList.addAll(showColumnDataList);
                        //进行显示刷新
                        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecDiffCallBack(oldShowList, showList));
                        result.dispatchUpdatesTo(componentRecAdapter);
                        oldShowList.clear();
                        oldShowList = ListUtil.depCopy(showList);
                        if (showList.size() > 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    } else {
                        // A non-zero status rolls the page back, so a retry asks for the same
                        // page.
                        nowPageIndex--;
                        if (showList.size() > 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, including an empty dataList at the get above, also rolls
                    // the page back before the visibility is updated.
                    nowPageIndex--;
                    if (showList.size() > 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("ComponentViewFragment","组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                if (isLoadMore) {
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request rolls nowPageIndex back, e.g. from 2 to 1, so the next
                // load-more retries page 2.
                nowPageIndex--;
                if (isLoadMore) {
                    fragmentServiceDefaultSmartRefreshLayout.finishLoadMore();
                } else {
                    fragmentServiceDefaultSmartRefreshLayout.finishRefresh();
                }
                if (showList.size() > 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment","获取服务信息 失败 --> " + e);
            }
        });
    }

    /**
     * 接受eventBus 切换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean data) {
        // Same reset as onRefresh, delivered on the main thread: the lists are cleared and the
        // adapter told before initData, so the new rows are diffed against an empty baseline.
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        dataList.clear();
        showList.clear();
        oldShowList.clear();
        // A full notify is needed here because showList was emptied without a diff, and the
        // adapter would otherwise keep its old row count.
        componentRecAdapter.notifyDataSetChanged();
        initData();
    }

    /** 有数据的处理 */
    private void dataProcessing() {
        fragmentServiceDefaultRootRec.setVisibility(View.VISIBLE);
        fragmentServiceDefaultNoValue.setVisibility(View.GONE);
    }

    /** 无数据的处理 */
    private void nonDataProcessing() {
        fragmentServiceDefaultRootRec.setVisibility(View.GONE);
        fragmentServiceDefaultNoValue.setVisibility(View.VISIBLE);
        //设置 占位图的 高度
        fragmentServiceDefaultNoValue.getLayoutParams().height = fragmentServiceDefaultSmartRefreshLayout.getHeight();
        // Any value other than 0 from NetUtil.getNetWorkStart counts as connected and selects the
        // no-data image.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {//没网
            fragmentServiceDefaultNoValue.setImageResource(AppResource.PromptImg.wwl);
        } else {//有网 没数据
            fragmentServiceDefaultNoValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-down starts over from page 1, with all three lists and the adapter emptied, then
        // reloads through initData.
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        dataList.clear();
        showList.clear();
        oldShowList.clear();
        componentRecAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page index is raised before the request, and loadData lowers it again when the
        // page fails. The first load-more asks for page 2, because initData supplies page 1.
        nowPageIndex++;
        // finalColumnId comes from the last successful initData reply.
        loadData(finalColumnId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in initView, so the fragment receives no data-source events
        // while it has no view.
        EventBus.getDefault().unregister(this);
    }
}
