/*
 * Shows a paged list of events in a pull-to-refresh list. Pulling down or up calls onRefresh or
 * onLoadMore, which set nowPageIndex and call initData. initData posts the page request, turns
 * each returned event into ColumnChildBean entries appended to eventDataList, and then ends the
 * refresh or load-more animation. eventDataList is shared with ComponentRecAdapter, so what
 * initData appends is drawn after notifyDataSetChanged. After every outcome, either the list or
 * the empty-state image is shown, depending on whether eventDataList holds anything from any page
 * loaded so far.
 */
package com.galravio.module_event;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.ComponentRecAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.NetUtil;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;
import com.galravio.module_base.view.fragment.LazyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/module_event/EventFragment")
public class EventFragment extends LazyFragment implements OnRefreshListener, OnLoadMoreListener {
    private ImageView fragment_event_noValue;            //活动数据为空展示
    private SmartRefreshLayout fragment_event_SmartRefreshLayout;   //活动数据刷新布局
    private RecyclerView fragment_event_rootRec;           //活动数据

    private View view;
    private String finalColumnId = "";
    private boolean isLoadMore = false;             //是否是加载更多
    /**
     * 1-based page number sent as pageIndex. It is reset to 1 on refresh, raised before each
     * load-more and lowered again when that load-more fails, so a failed load-more asks for the
     * same page next time.
     */
    private int nowPageIndex = 1;                   //当前第几页数据

    /**
     * Accumulates entries across pages and is cleared only in onRefresh.
     */
    private List<ColumnChildBean> eventDataList;                  //活动数据
    private ComponentRecAdapter componentRecAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_event;
    }

    @Override
    protected void initView(View view) {
        fragment_event_noValue = view.findViewById(R.id.fragment_event_noValue);
        fragment_event_rootRec = view.findViewById(R.id.fragment_event_rootRec);
        fragment_event_SmartRefreshLayout = view.findViewById(R.id.fragment_event_SmartRefreshLayout);



        // The fragment itself handles both gestures, which route into onRefresh and onLoadMore.
        fragment_event_SmartRefreshLayout.setOnRefreshListener(this);
        fragment_event_SmartRefreshLayout.setOnLoadMoreListener(this);
        fragment_event_SmartRefreshLayout.setRefreshHeader(new CustomHeader(getContext()));
        fragment_event_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));

        eventDataList = new ArrayList<>();
        fragment_event_rootRec.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // The same list instance is handed to the adapter here and later appended to by initData,
        // which then calls notifyDataSetChanged rather than passing a new list.
        componentRecAdapter = new ComponentRecAdapter(getActivity(),eventDataList);
        fragment_event_rootRec.setAdapter(componentRecAdapter);
    }

    @Override
    protected void initData(final boolean isRefresh) {



        // Requests pages of 10 events; for example, after two load-more gestures nowPageIndex is
        // 3, so the third page of 10 is asked for.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageIndex",nowPageIndex);
        paramsMap.put("pageSize",10);
        // A non-empty stored userId is sent; otherwise the userId key is still sent, with a null
        // value.
        if (BaseApp.userSP.getString("userId","")!=null&&BaseApp.userSP.getString("userId","").length()>0){
            paramsMap.put("userId", BaseApp.userSP.getString("userId",""));
        }
        else
            paramsMap.put("userId",null);
        OkhttpUtils.getInstener().doPostJson(Api.Event_GetEventList, paramsMap, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("EventFragment", "获取活动数据 成功 --> " + result);
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(result);
                    // Status 0 is treated as success; any other value goes to the else branch
                    // below, which shows the response's desc text.
                    double status =  (double)map.get("status") ;
                    if (status==0)
                    {
                        Map<String,Object> dataMap = (Map<String, Object>) map.get("data");
                        ArrayList<Map<String,Object>> eventList = (ArrayList<Map<String, Object>>) dataMap.get("list");
                        // A missing or empty list adds nothing, and the view state is then decided
                        // from earlier pages alone.
                        if (eventList != null && eventList.size() > 0) {

                            /**大图活动*/
                            ColumnChildBean bigColumnChildBean = new ColumnChildBean();
                            // Each non-empty page first adds one big-image entry with column style
                            // 64, built from its first event and linking to EventDataActivity;
                            // that first event then also appears among the small entries below.
                            bigColumnChildBean.setColumnStyle(64);
                            ColumnChildBean.ScriptsBean bigScriptBean = new ColumnChildBean.ScriptsBean();
                            bigScriptBean.setLinkUrl("/module_event/EventDataActivity");
                            bigScriptBean.setTitle((String) eventList.get(0).get("title"));
                            List<String> coverimgPathList = bigScriptBean.getCoverimgPathList();
                            coverimgPathList.add((String) eventList.get(0).get("headPath"));
                            bigScriptBean.setCoverimgPathList(coverimgPathList);
                            bigScriptBean.setReleaseSourceType(9999);

                            Map<String,String> customMap = bigScriptBean.getCustomMap();
                            // The event id travels in the custom map, next to the
                            // eventItemStyle_BigImg key that tags this entry.
                            customMap.put("eventId",(String) eventList.get(0).get("activityId"));
                            customMap.put("eventItemStyle","eventItemStyle_BigImg");
                            bigScriptBean.setCustomMap(customMap);
                            List<ColumnChildBean.ScriptsBean> bigList = bigColumnChildBean.getScripts();
                            bigList.add(bigScriptBean);
                            bigColumnChildBean.setScripts(bigList);

                            eventDataList.add(bigColumnChildBean);


                            /**小图活动*/
                            for (int i = 0; i < eventList.size(); i++) {
                                // Every event on the page, index 0 included, becomes one entry
                                // with column style 991001, whose custom map carries id, image,
                                // title, popularity and status.
                                ColumnChildBean columnChildBean = new ColumnChildBean();
                                columnChildBean.setColumnStyle(991001);

                                Map<String,String> smallCustomMap = new HashMap<String,String>();
                                smallCustomMap.put("eventId",(String) eventList.get(i).get("activityId"));
                                smallCustomMap.put("imgUrl",(String) eventList.get(i).get("headPath"));
                                smallCustomMap.put("msg",(String) eventList.get(i).get("title"));
                                if (eventList.get(i).get("total")!=null) {
                                    // total is read as a double and truncated, so 37.0 becomes
                                    // "37"; a missing total shows "0".
                                    smallCustomMap.put("popularity", new Double((double)eventList.get(i).get("total")).intValue() + "");
                                } else {
                                    smallCustomMap.put("popularity","0");
                                }
                                // Only state 1 gets the "isProgress" status; any other state gets
                                // an empty string.
                                if ((double)eventList.get(i).get("state")==1) {
                                    smallCustomMap.put("status","isProgress");
                                } else {
                                    smallCustomMap.put("status","");
                                }
                                columnChildBean.setCustomMap(smallCustomMap);
                                eventDataList.add(columnChildBean);
                            }
                            // The decision uses the whole accumulated list, so a load-more that
                            // brings nothing keeps earlier pages visible.
                            if (eventDataList.size()!=0)
                                dataProcessing();
                            else
                                nonDataProcessing();
                        } else {
                            if (eventDataList.size()!=0)
                                dataProcessing();
                            else
                                nonDataProcessing();
                        }
                    }
                    else
                    {
                        if (eventDataList.size()!=0)
                            dataProcessing();
                        else
                            nonDataProcessing();
                        Toast.makeText(getActivity(), (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                        // Rolls back the page raised by onLoadMore so the next load-more asks for
                        // the same page again; a refresh stays on page 1.
                        if (!isRefresh)
                            nowPageIndex -= 1;
                    }
                    //通知adapter更新视图
                    componentRecAdapter.notifyDataSetChanged();
                    // Reached after both success branches, right after the adapter redraw;
                    // isRefresh, captured from the call, decides which of the two animations is
                    // closed.
                    if (isRefresh)
                        fragment_event_SmartRefreshLayout.finishRefresh();
                    else
                        fragment_event_SmartRefreshLayout.finishLoadMore();
                } catch (Exception e) {
                    // A parse or cast failure anywhere above lands here and gets the same page
                    // rollback and finish as a network failure.
                    Log.d("EventFragment", "获取活动数据 解析异常 --> " + e, e);
                    if (!isRefresh)
                        nowPageIndex -= 1;
                    if (isRefresh)
                        fragment_event_SmartRefreshLayout.finishRefresh();
                    else
                        fragment_event_SmartRefreshLayout.finishLoadMore();
                    if (eventDataList.size()!=0)
                        dataProcessing();
                    else
                        nonDataProcessing();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // On a network failure the page is rolled back, the animation closed and the view
                // state set from what was already loaded.
                Log.d("EventFragment", "获取活动数据 异常 --> " + e, e);
                if (!isRefresh)
                    nowPageIndex -= 1;
                if (isRefresh)
                    fragment_event_SmartRefreshLayout.finishRefresh();
                else
                    fragment_event_SmartRefreshLayout.finishLoadMore();
                if (eventDataList.size()!=0)
                    dataProcessing();
                else
                    nonDataProcessing();
            }
        });

    }

    /**
     * Shows the list and hides the empty-state image.
     */
    private void dataProcessing() {
        fragment_event_rootRec.setVisibility(View.VISIBLE);
        fragment_event_noValue.setVisibility(View.GONE);
    }

    private void nonDataProcessing() {
        fragment_event_rootRec.setVisibility(View.GONE);
        fragment_event_noValue.setVisibility(View.VISIBLE);
        // The empty-state picture depends on NetUtil.getNetWorkStart: one prompt image when it
        // returns 0, the other otherwise.
        if (NetUtil.getNetWorkStart(getContext()) == 0) {
            fragment_event_noValue.setImageResource(AppResource.PromptImg.wwl);
        } else {
            fragment_event_noValue.setImageResource(AppResource.PromptImg.wsj);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resets to the first page and empties the list before the request, so the response
        // replaces all earlier entries.
        nowPageIndex = 1;
        eventDataList.clear();
        initData(true);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is advanced before the request is sent, and a failed load-more steps it back.
        nowPageIndex += 1;
        initData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Class clazz) {

    }

}
