/*
 * Loads a column's component layout from the server, flattens it into display items for a vertical
 * RecyclerView, and swaps to a placeholder image when nothing can be shown. initView injects the
 * route arguments and wires the refresh layout, list and adapter; initData runs the first load and
 * every pull-to-refresh; loadData pages further scripts onto the last raw entry. Both request
 * paths rebuild showList from dataList, diff it against oldDataList, dispatch the changes to the
 * adapter and then snapshot the result. The fields finalColumnId and index act as the paging
 * cursor that initData sets and loadData advances.
 */
package com.galravio.module_base.view.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.kongzue.dialog.v3.TipDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBean;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 组件拼接 页面
 */
@Route(path = "/module_base/ComponentViewFragment")
public class ComponentViewFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Last parsed first-page response; loadData reads its children and scripts to choose the
     * append branch, and OnFailed of initData reads it too.
     */
    private ColumnBean columnBean;
    private RecyclerView fragment_componentView_root_Rec;//拼接列表
    /**
     * Filled by ARouter.inject in initView and sent unchanged as the request's columnId.
     */
    @Autowired(name = "columnId")
    public String columnId = "";//接收过来的id
    /**
     * Read once when the adapter is constructed, so a later change to this field is not seen by
     * the adapter.
     */
    @Autowired(name = "isHideListTitle")
    boolean isHideListTitle;//是否隐藏公用的列表标题只显示样式标题
    /**
     * Raw entries produced by AddComponentUtils.getDataList; initData appends to it, onRefresh
     * clears it, and paged scripts are added to its last entry.
     */
    private List<ColumnChildBean> dataList;//组件拼接数据
    private ComponentRecAdapter componentRecAdapter;//adapter
    private ImageView fragment_ComponentView_noValue;//无数据显示的图
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sent as-is by initData, because the zero branch also sends 0: pageSize 5 sends 5 and
     * pageSize 0 sends 0.
     */
    @Autowired(name = "pageSize")
    public int pageSize = 0;//分页数量
    private TipDialog waitDialog;//加载框
    /**
     * The instance passed to the adapter; it is cleared and refilled in place and never
     * reassigned.
     */
    private List<ColumnChildBean> showList;//当前展示的数据
    /**
     * Chooses whether finishLoadMore or finishRefresh closes the header or footer once a response
     * arrives.
     */
    private boolean isLoadMore = false;//是否上拉加载数据
    /**
     * Baseline for DiffUtil; after every dispatch it is replaced with ListUtil.depCopy(showList),
     * so the next diff compares against what was last shown.
     */
    private List<ColumnChildBean> oldDataList;//刷新旧数据
    /**
     * Column that loadData pages: the requested id when the response has no children, otherwise
     * the last child's columnId.
     */
    private String finalColumnId = "";
    /**
     * Paging offset sent by loadData, equal to the number of scripts the last entry already holds;
     * for example, 10 scripts give index 10, and appending a page of 10 more moves it to 20.
     */
    private int index = 0;
    private SmartRefreshLayout fragment_ComponentView_SmartRefreshLayout;
    private View view;
    private String[] ViewHolderPosition = new String[20];
    private String[] visibleItemPosition = new String[20];

    @SuppressLint("NewApi")
    @Override
    protected void initView(View root) {
        // Must run before the adapter is built at the end of this method, since that reads
        // isHideListTitle, and before initData, which sends columnId.
        ARouter.getInstance().inject(this);
        fragment_componentView_root_Rec = root.findViewById(R.id.fragment_componentView_root_Rec);
        fragment_ComponentView_noValue = root.findViewById(R.id.fragment_ComponentView_noValue);
        fragment_ComponentView_SmartRefreshLayout = root.findViewById(R.id.fragment_ComponentView_SmartRefreshLayout);
        fragment_ComponentView_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_ComponentView_SmartRefreshLayout.setOnLoadMoreListener(this);
        fragment_ComponentView_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragment_ComponentView_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        oldDataList = new ArrayList<>();
        dataList = new ArrayList<>();
        showList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        fragment_componentView_root_Rec.setLayoutManager(linearLayoutManager);
        // The adapter starts on the empty showList; rows appear only through the DiffUtil
        // dispatches after each response.
        componentRecAdapter = new ComponentRecAdapter(getActivity(), showList, isHideListTitle);
        fragment_componentView_root_Rec.setAdapter(componentRecAdapter);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_component_view;
    }

    //第一次对用户加载就加载
    @Override
    public void onFragmentLoad() {
        super.onFragmentLoad();
    }

    //初始化数据 加载下子有子节点就展示  没有就孩子节点展示
    @Override
    protected void initData(final boolean isRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        if (pageSize != 0) {
            map.put("pageSize", pageSize);
        } else {
            map.put("pageSize", 0);
        }
        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 参数 columnId --> " + columnId);
        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 接口 --> " + Api.Home_GetClassificationChildren);
        // Every outcome in OnSuccess ends by rebuilding showList, so the list reflects dataList
        // even after a parse error or a non-zero status.
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildren, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 成功 --> " + json);
                try {
                    columnBean = GsonUtils.getInstance().json2Bean(json, ColumnBean.class);
                    // Status 0 is the only case that adds to dataList; other statuses only switch
                    // visibility based on what dataList already holds.
                    if (columnBean.getStatus() == 0) {
                        // With no children, the column itself is wrapped in a one-element list so
                        // it goes through the same getDataList conversion, and paging continues on
                        // this column.
                        if (columnBean.getData().getChildren() == null || columnBean.getData().getChildren().size() == 0) {
                            finalColumnId = columnId;
                            List list = new ArrayList<>();
                            list.add(columnBean.getData());
                            index = columnBean.getData().getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(list));
                        } else if (columnBean.getData().getChildren() != null && columnBean.getData().getChildren().size() > 0) {
                            // With children, paging continues on the last child, so its id and
                            // script count become the cursor.
                            finalColumnId = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getColumnId();
                            index = columnBean.getData().getChildren().get(columnBean.getData().getChildren().size() - 1).getScripts().size();
                            dataList.addAll(AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()));
                            Log.d("ComponentViewFragment", "添加组件 组件条数 --> " + AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).size() + "   数据源 --> " + AddComponentUtils.getInstance().getDataList(columnBean.getData().getChildren()).toString());
                        }
                        // Picks the list or the placeholder according to whether the conversion
                        // produced any entries.
                        if (dataList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 数据长度 --> " + dataList.size());
                    } else {
                        if (dataList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    if (dataList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                // Order matters here: refill showList, diff it against the previous snapshot,
                // dispatch to the adapter, and only then take the new snapshot, so the next diff
                // starts from what the adapter was told.
                showList.clear();
                Log.d("ComponentViewFragment", "数据转换 daatList.size --> " + dataList.size());
                showList.addAll(AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList));
                Log.d("ComponentViewFragment", "数据转换 showList.size --> " + showList.size());
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, showList));
                diffResult.dispatchUpdatesTo(componentRecAdapter);
                oldDataList.clear();
                oldDataList = ListUtil.depCopy(showList);
                // Closes whichever indicator started the request; onRefresh sets isLoadMore to
                // false, so a refresh ends with finishRefresh.
                if (isLoadMore) {
                    fragment_ComponentView_SmartRefreshLayout.finishLoadMore();
                } else {
                    fragment_ComponentView_SmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // On a network failure, a non-empty dataList stays visible unless the last parsed
                // column had neither children nor scripts; this path closes only the refresh
                // header.
                if (dataList.size() != 0) {
                    if (columnBean.getData().getChildren().size() == 0 && columnBean.getData().getScripts().size() == 0) {
                        nonDataProcessing();
                    } else {
                        dataProcessing();
                    }
                } else {
                    nonDataProcessing();
                }
                fragment_ComponentView_SmartRefreshLayout.finishRefresh();
                Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 失败 --> " + e);
            }
        });
    }

    /**
     * Requests a page of 10 scripts starting at index for the given column and appends them to the
     * scripts of the last dataList entry, so the server's order must match what initData placed
     * last.
     */
    private void loadData(final String columnId) {
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        // Without this offset the server would return scripts the last entry already holds.
        map.put("index", index);
        map.put("pageSize", 10);
        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 参数 columnId --> " + columnId);
        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 参数 index --> " + index);
        Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 接口 --> " + Api.Home_GetClassificationChildrenForPage);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 成功 --> " + json);
                try {
                    ColumnBeanLoadMore loadMoreBean = GsonUtils.getInstance().json2Bean(json, ColumnBeanLoadMore.class);
                    if (loadMoreBean.getStatus() == 0) {
                        if (loadMoreBean.getData().getList().size() > 0) {
                            // Both branches append to the last entry and advance index the same
                            // way; when the column has neither children nor scripts, nothing is
                            // appended, but showList is still rebuilt below.
                            if (columnBean.getData().getChildren().size() > 0) {
                                dataList.get(dataList.size() - 1).getScripts().addAll(loadMoreBean.getData().getList());
                                Log.d("ComponentViewFragment", "oldDataList.size():" + oldDataList.size());
                                // Moves the cursor to the new script count, so the next load-more
                                // request asks for the following page.
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            } else if (columnBean.getData().getChildren().size() == 0 && columnBean.getData().getScripts().size() > 0) {
                                dataList.get(dataList.size() - 1).getScripts().addAll(loadMoreBean.getData().getList());
                                index = dataList.get(dataList.size() - 1).getScripts().size();
                            }
                            // Same rebuild, diff, dispatch and snapshot sequence as in initData;
                            // that order keeps oldDataList matched to the adapter's contents.
                            showList.clear();
                            Log.d("ComponentViewFragment", "数据转换 oldDataList.size --> " + oldDataList.size());
                            showList.addAll(AddComponentUtils.getInstance().scriptsList2ColumnChildBean(dataList));
                            Log.d("ComponentViewFragment", "数据转换 showList.size --> " + showList.size());
                            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecDiffCallBack(oldDataList, showList));
                            diffResult.dispatchUpdatesTo(componentRecAdapter);
                            oldDataList.clear();
                            oldDataList = ListUtil.depCopy(showList);
                            // Visibility here follows showList, the converted display items, not
                            // dataList.
                            if (showList.size() != 0) {
                                dataProcessing();
                            } else {
                                nonDataProcessing();
                            }
                        }else {
                            if (showList.size() != 0) {
                                dataProcessing();
                            } else {
                                nonDataProcessing();
                            }
                        }
                    } else {
                        if (showList.size() != 0) {
                            dataProcessing();
                        } else {
                            nonDataProcessing();
                        }
                    }
                } catch (Exception e) {
                    if (showList.size() != 0) {
                        dataProcessing();
                    } else {
                        nonDataProcessing();
                    }
                    Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
                // Closes the footer after a load-more, or the header if isLoadMore was false when
                // the response arrived.
                if (isLoadMore) {
                    fragment_ComponentView_SmartRefreshLayout.finishLoadMore();
                } else {
                    fragment_ComponentView_SmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Closes the load-more footer, the indicator that started this request.
                fragment_ComponentView_SmartRefreshLayout.finishLoadMore();
                if (showList.size() != 0) {
                    dataProcessing();
                } else {
                    nonDataProcessing();
                }
                Log.d("ComponentViewFragment", "组件拼接Fragment 获取数据 失败 --> " + e);
            }
        });
    }


    //处理数据 开始
    private void dataProcessing() {
        // Shows the list and hides the placeholder; it does not touch the list's contents.
        fragment_componentView_root_Rec.setVisibility(View.VISIBLE);
        fragment_ComponentView_noValue.setVisibility(View.GONE);
    }

    //处理数据
    private void nonDataProcessing() {
        fragment_componentView_root_Rec.setVisibility(View.GONE);
        fragment_ComponentView_noValue.setVisibility(View.VISIBLE);
        // A return of 0 from NetUtil.getNetWorkStart selects the PromptImg.wwl image, and any
        // other value selects PromptImg.wsj.
        int netStart = NetUtil.getNetWorkStart(getActivity());
        if (netStart == 0) {
            fragment_ComponentView_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            fragment_ComponentView_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class c) {

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // dataList must be cleared first because initData only appends; without this each refresh
        // would add the same entries again.
        isLoadMore = false;
        dataList.clear();
        initData(true);
        // Releases the GSY players while the rows holding them are reloaded.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Paging happens only when the last entry's columnStyle is 1, 256 or 4096; for any other
        // style the footer is closed at once and no request is sent.
        if (dataList.size() > 0) {
            Log.d("ComponentViewFragment", "child样式------->" + dataList.get(dataList.size() - 1).getColumnStyle());
            if (dataList.get(dataList.size() - 1).getColumnStyle() == 1 || dataList.get(dataList.size() - 1).getColumnStyle() == 256||dataList.get(dataList.size() - 1).getColumnStyle() == 4096) {
                isLoadMore = true;
                loadData(finalColumnId);
            } else {
                fragment_ComponentView_SmartRefreshLayout.finishLoadMore();
            }
        }else {
            // With no entries yet, a page is still requested for finalColumnId, and the loadData
            // success path appends to the last dataList entry.
            isLoadMore = true;
            loadData(finalColumnId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both video libraries' playback when the fragment leaves the foreground.
        Jzvd.releaseAllVideos();
        GSYVideoManager.releaseAllVideos();
    }
}
