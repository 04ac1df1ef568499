/*
 * A fragment that shows a vertical list of service components fetched from a column endpoint, with
 * pull-to-refresh, load-more and an empty-state image. onCreateView binds the views and builds the
 * adapter over dataList, then initData posts for the column and flattens its children into
 * dataList. onRefresh and the DataSourceChangeBean event restart from page 1 through initData.
 * onLoadMore sends later pages through loadData, which appends them to the last item. Each path
 * converts dataList, diffs it against the oldDataList snapshot and then toggles the list or the
 * empty image. loadData relies on columnBean and finalColumnId, which only initData sets.
 */
package com.galravio.module_service;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ServiceFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {

    private View view;
    private boolean isCreat = true;

    private RecyclerView fragment_service_root_Rec;
    private SmartRefreshLayout fragment_service_SmartRefreshLayout;
    private RelativeLayout fragment_service_title_Layout;
    private TextView fragment_service_title_name;
    private ImageView fragment_service_noValue;


    /**
     * Snapshot of the rows last dispatched to the adapter; it is the old side of every DiffUtil
     * pass and is replaced after each pass.
     */
    private List<ColumnChildBean> oldDataList = new ArrayList<>();
    /**
     * The rows the adapter was built with; the shown code only clears and refills it and never
     * assigns a new list to it.
     */
    private List<ColumnChildBean> dataList = new ArrayList<>();

    /**
     * Last response parsed by initData; loadData reads its children and scripts to decide whether
     * a fetched page is appended.
     */
    private ColumnBean columnBean;
    private ComponentRecAdapter componentRecAdapter;
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Page number loadData sends; onRefresh and the data-source event reset it to 1, and every
     * failed page steps it back by one.
     */
    private int nowPageIndex = 1;
    private int index = 0;
    /**
     * Column id that load-more pages are requested for: the last child's id when the column has
     * children, otherwise the service column id.
     */
    private String finalColumnId = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        final View view = inflater.inflate(R.layout.fragment_service, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        // initView runs on every onCreateView, and EventBus throws if an already registered
        // subscriber registers again, so the check lets a recreated view register safely.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        fragment_service_root_Rec = view.findViewById(R.id.fragment_service_root_Rec);
        fragment_service_title_Layout = view.findViewById(R.id.fragment_service_title_Layout);
        fragment_service_title_name = view.findViewById(R.id.fragment_service_title_name);
        fragment_service_noValue = view.findViewById(R.id.fragment_service_noValue);
        fragment_service_SmartRefreshLayout = view.findViewById(R.id.fragment_service_SmartRefreshLayout);

        fragment_service_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_service_SmartRefreshLayout.setOnLoadMoreListener(this);

        fragment_service_title_Layout.setBackgroundResource(AppResource.AppDrawable.app_color);
        fragment_service_title_name.setText(AppResource.AppString.service_titleName);

        //设置头部样式和尾部样式
        fragment_service_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragment_service_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        //标题栏顶部留出状态栏高度
        setStatusBarFullTransparent(fragment_service_title_Layout);

        fragment_service_root_Rec.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets dataList itself, so later clear and addAll calls change what it
        // renders.
        componentRecAdapter = new ComponentRecAdapter(getActivity(), dataList);
        fragment_service_root_Rec.setAdapter(componentRecAdapter);
        EventBus.getDefault().post("serviceShowLine");
    }

    private void initData() {
        // Clearing before the request means a parse error, a nonzero status or a network failure
        // leaves dataList empty, so the empty-state image is shown. The adapter shows dataList, so
        // it is told at once, and the next diff starts from the empty list.
        dataList.clear();
        oldDataList.clear();
        componentRecAdapter.notifyDataSetChanged();
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", AppResource.AppOther.ServiceColumnId);
        map.put("pageSize", 0);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("ServiceFragment", "获取服务信息 获取数据 成功 --> " + json);

                try {
                    columnBean = GsonUtils.getInstance().json2Bean(json, ColumnBean.class);
                    // Only status 0 fills dataList; any other status leaves it empty, and the
                    // empty-state image is shown.
                    if (columnBean.getStatus() == 0) {
                        if (columnBean.getData().getChildren() != null && columnBean.getData().getChildren().size() > 0) {
                            // Later pages are appended to the last child, so its id is kept. With
                            // children A, B and C, load-more requests C's pages.
                            finalColumnId = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getColumnId();
                            index = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()));

                            Log.d("ComponentViewFragment", "添加组件 组件条数 --> " + AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).size() +
                                    "   数据源 --> " + AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).toString());

                        } else {
                            // A column with no children is wrapped as a one-element list, and its
                            // own id is used for load-more.
                            finalColumnId = AppResource.AppOther.ServiceColumnId;
                            List<ColumnChildBean> list = new ArrayList<>();
                            list.add(columnBean.getData());
                            index = columnBean.getData().getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(list));
                        }
                        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 数据长度 --> " + dataList.size());
                    }

                } catch (Exception e) {
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }

                // The converted list replaces the contents of dataList in place, so the adapter
                // keeps the same list object.
                List<ColumnChildBean> remainingList = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                dataList.clear();
                dataList.addAll(remainingList);
                // The diff compares the snapshot with the new list, so only changed rows are
                // redrawn. initData emptied the snapshot along with the shown list, so here every
                // row is inserted. The snapshot must be retaken right after every dispatch, or the
                // next diff starts from stale rows.
                DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, dataList)).dispatchUpdatesTo(componentRecAdapter);
                oldDataList.clear();
                // Assigning dataList itself would make both fields name one list, and the next
                // diff would compare the list with itself and find no change. loadData also
                // appends scripts to the last item in place.
                oldDataList = ListUtil.depCopy(dataList);

                if (dataList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                // initData is reached from the first load, onRefresh or the data-source event; all
                // of these leave isLoadMore false, so the header is the one stopped.
                if (isLoadMore) {
                    fragment_service_SmartRefreshLayout.finishLoadMore();  //加载更多完成
                } else {
                    fragment_service_SmartRefreshLayout.finishRefresh();  //刷新完成
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // On a network failure nothing is added to dataList, so the indicator is stopped
                // and the visibility reflects the list as it stands.
                if (isLoadMore) {
                    fragment_service_SmartRefreshLayout.finishLoadMore();  //加载更多完成
                } else {
                    fragment_service_SmartRefreshLayout.finishRefresh();  //刷新完成
                }
                if (dataList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment", "获取服务信息 获取数据 失败 --> " + e);
            }
        });
    }

    /**
     * Fetches page nowPageIndex of columnId and appends its scripts to the last row of dataList.
     * It then converts the list again and diffs it against the snapshot; for example, the first
     * load-more asks for page 2.
     */
    private void loadData(String columnId) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("pageIndex", nowPageIndex);
        map.put("pageSize", 0);

        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("ServiceFragment", "获取服务信息 成功 --> " + json);
                try {
                    ColumnBeanLoadMore loadMoreBean = GsonUtils.getInstance().json2Bean(json, ColumnBeanLoadMore.class);
                    if (loadMoreBean.getStatus() == 0) {
                        // An empty page appends nothing, but the diff still runs and nowPageIndex
                        // stays advanced.
                        if (loadMoreBean.getData().getList().size() > 0) {
                            // Both branches append the same way; they differ only in which column
                            // shape initData saw. A column with neither children nor scripts drops
                            // the page.
                            if (columnBean.getData().getChildren().size() > 0) {
                                // On an empty dataList, get(-1) throws; the catch below then steps
                                // the page back.
                                dataList.get(dataList.size() - 1).getScripts().addAll(loadMoreBean.getData().getList());
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            } else if (columnBean.getData().getChildren().size() == 0 && columnBean.getData().getScripts().size() > 0) {
                                dataList.get(dataList.size() - 1).getScripts().addAll(loadMoreBean.getData().getList());
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            }
                        }
                        //列表刷新
                        List<ColumnChildBean> remainingList = AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList);
                        dataList.clear();
                        dataList.addAll(remainingList);
                        DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, dataList)).dispatchUpdatesTo(componentRecAdapter);
                        oldDataList.clear();
                        oldDataList = ListUtil.depCopy(dataList);

                        if (dataList != null && dataList.size() > 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }

                    } else {
                        // A nonzero status steps the page back, so the next load-more asks for the
                        // same page again.
                        nowPageIndex--;
                        if (dataList != null && dataList.size() > 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }

                } catch (Exception e) {
                    // A parse failure or a failed append also steps the page back and leaves the
                    // shown rows untouched.
                    nowPageIndex--;
                    if (dataList != null && dataList.size() > 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                // onLoadMore sets isLoadMore, so normally the footer is the indicator stopped
                // here.
                if (isLoadMore) {
                    fragment_service_SmartRefreshLayout.finishLoadMore();  //加载更多完成
                } else {
                    fragment_service_SmartRefreshLayout.finishRefresh();  //刷新完成
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure steps the page back so that the next pull retries the same
                // page.
                nowPageIndex--;
                if (isLoadMore) {
                    fragment_service_SmartRefreshLayout.finishLoadMore();  //加载更多完成
                } else {
                    fragment_service_SmartRefreshLayout.finishRefresh();  //刷新完成
                }
                if (dataList != null && dataList.size() > 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ServiceFragment", "获取服务信息 失败 --> " + e);
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted DataSourceChangeBean. It shares a
     * name with the private loadData(String), but dispatch goes by parameter type, and it repeats
     * the onRefresh reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadData(DataSourceChangeBean dataSourceChangeBean) {
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        dataList.clear();
        initData();
    }

    /**
     * Shows the list and hides the empty-state image.
     */
    private void dataProcessing() {
        fragment_service_root_Rec.setVisibility(View.VISIBLE);
        fragment_service_noValue.setVisibility(View.GONE);
    }

    /**
     * Hides the list and shows the empty-state image, choosing its picture from NetUtil.
     */
    private void nonDataProcessing() {
        fragment_service_root_Rec.setVisibility(View.GONE);
        fragment_service_noValue.setVisibility(View.VISIBLE);

        // When getNetWorkStart returns 0 the wwl image is set; any other value sets wsj.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            fragment_service_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            fragment_service_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }


    /**
     * Resets to page 1 and reloads the whole column; the next load-more then asks for page 2.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = false;
        isRefresh = true;
        nowPageIndex = 1;
        dataList.clear();
        initData();
    }

    /**
     * Setting isLoadMore makes the loadData callbacks stop the footer instead of the header.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        isLoadMore = true;
        // The page index is advanced before the request, and loadData steps it back when the
        // page fails. Page 1 is always the load made by initData.
        nowPageIndex++;
        loadData(finalColumnId);
    }

    /**
     * 标题栏顶部增加状态栏高度的内边距
     */
    protected void setStatusBarFullTransparent(RelativeLayout titleLayout) {
        int status_height = getStatusBarHeight(getActivity());
        titleLayout.setPadding(titleLayout.getPaddingLeft(),
                titleLayout.getPaddingTop() + status_height,
                titleLayout.getPaddingRight(),
                titleLayout.getPaddingBottom());
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimension, so the method then
        // returns 0 and no padding is added.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Unregisters the subscription made in initView, so events stop reaching a fragment without a
     * view, and the next onCreateView can register again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
