/*
 * Shows a vertical, one-item-per-swipe list of videos, opened through an ARouter route with the
 * list, paging offset, column id and start position declared as named injected fields. initView
 * builds the list from dataList, starts it at the requested position and attaches a
 * PagerSnapHelper. A single scroll listener drives everything else: when the last item is fully
 * visible it requests another page, and when scrolling settles on a different page it stops all
 * GSY videos, starts the snapped holder's player and restores the previous holder's thumbnail.
 * Lifecycle and back handling post events over EventBus, and activity results are passed on to
 * UMShareAPI.
 */
package com.galravio.module_douyin.view.activity;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.ColumnBeanLoadMore;
import com.galravio.module_base.Bean.ColumnChildBean;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_douyin.R;
import com.galravio.module_douyin.adapter.DouYinRecAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/module_douyin/DouYinActivity")
public class DouYinActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RecyclerView DouYin_dataRec;
    private ImageView douyin_back;
    /**
     * loadData appends fetched pages to this list and then notifies the adapter.
     */
    @Autowired(name = "dataList")
    ArrayList<ColumnChildBean.ScriptsBean> dataList;
    private DouYinRecAdapter douYinRecAdapter;
    /**
     * Sent as the paging offset, and after each successful load reset to the list size, e.g. 10
     * items plus 10 fetched gives 20.
     */
    @Autowired(name = "index")
    int index;
    @Autowired(name = "paramList")
    ArrayList<ColumnChildBean.ScriptsBean> paramList;
    @Autowired(name = "columnId")
    String columnId;
    /**
     * Used both as the first scroll target and as the starting currentPosition, so settling on the
     * opening page does not restart its video.
     */
    @Autowired(name = "position")
    int paramPosition;
    private PagerSnapHelper pagerSnapHelper;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Compared with the snapped position on idle to decide whether playback must switch.
     */
    private int currentPosition;//当前item下标
    private RecyclerView.ViewHolder viewHolder;
    /**
     * Stays false until the first onResume ends, so the initial resume posts no event and no pause
     * before it does either.
     */
    private boolean isFirst = false;
    private boolean isLoading = false;//是否正在加载更多
    /**
     * Null until the first page change, and afterwards the holder whose thumbnail is shown again
     * when the user swipes away.
     */
    private RecyclerView.ViewHolder currentHolder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dou_yin;
    }

    @Override
    public void initView() {
        DouYin_dataRec = findViewById(R.id.DouYin_dataRec);
        douyin_back = findViewById(R.id.douyin_back);
        douyin_back.setOnClickListener(this);

        // A plain LinearLayoutManager combined with the PagerSnapHelper below gives the
        // snap-to-one-item paging.
        linearLayoutManager = new LinearLayoutManager(this);
        DouYin_dataRec.setLayoutManager(linearLayoutManager);
        initData();
        pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(DouYin_dataRec);
        autoPlayInRec();
    }

    private void initData() {
        Log.d("DouYinActivity", "数据----------------------------->" + dataList.toString());
        Log.d("DouYinActivity", "数据  index---------------------->" + index);
        Log.d("DouYinActivity", "数据  paramPosition---------------------->" + paramPosition);

        douYinRecAdapter = new DouYinRecAdapter(this, dataList,paramList, paramPosition);
        currentPosition = paramPosition;//打开时所在的页
        // Called before setAdapter; the layout manager keeps the target pending and applies it at
        // the first layout once the adapter is set.
        DouYin_dataRec.scrollToPosition(paramPosition);
        DouYin_dataRec.setAdapter(douYinRecAdapter);
    }

    private void autoPlayInRec() {

        DouYin_dataRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    // Fires on every scroll callback while the last item is fully visible, so a
                    // request still under way is not sent again.
                    int position = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
                    if (position == recyclerView.getAdapter().getItemCount() - 1 && !isLoading) {
                        //加载更多数据
                        loadData();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The snap helper's view is the page left centred after a fling settles.
                    View snapView = pagerSnapHelper.findSnapView(linearLayoutManager);//获取当前view
                    int newPosition = recyclerView.getChildAdapterPosition(snapView);//获取当前View所在下标
                    Log.d("DouYinActivity", "滚动后的旧下标 --> " + currentPosition + "      滚动后的新下标 --> " + newPosition);
                    viewHolder = recyclerView.getChildViewHolder(snapView);
                    // A drag that settles back on the same page leaves the current video running.
                    if (currentPosition != newPosition) {
                        GSYVideoManager.releaseAllVideos();
                        if (viewHolder != null && viewHolder instanceof DouYinRecAdapter.ViewHolder) {
                            // The low-quality URL is preferred, and the full URL is used when it
                            // is null or empty, including when the lookup throws and url stays
                            // empty.
                            String url = "";
                            try {
                                url = dataList.get(newPosition).getVideoLowUrl();
                            } catch (Exception e) {

                            }
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.setUp(url == null || "".endsWith(url)?dataList.get(newPosition).getVideoUrl():url, true, null);
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.setLooping(true);
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player.startPlayLogic();
                            ((DouYinRecAdapter.ViewHolder) viewHolder).video_player_Pause.setVisibility(View.GONE);
                            // Leaving a page puts its thumbnail back and hides its pause icon
                            // before the new holder takes its place.
                            if (currentHolder != null) {
                                ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Thumb.setVisibility(View.VISIBLE);
                                ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Pause.setVisibility(View.GONE);
                                currentHolder = viewHolder;
                            } else {
                                try {
                                    // On the first page change the page to restore comes from the
                                    // adapter's getFirstHolder, and any exception during that is
                                    // ignored.
                                    currentHolder = douYinRecAdapter.getFirstHolder();
                                    ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Thumb.setVisibility(View.VISIBLE);
                                    ((DouYinRecAdapter.ViewHolder) currentHolder).video_player_Pause.setVisibility(View.GONE);
                                } catch (Exception e) {

                                }
                            }
                        }
                    }
                    // Updated on every idle, even when the page did not change.
                    currentPosition = newPosition;
                }
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Set before the request so further onScrolled calls at the bottom do not send another;
        // both callbacks clear it.
        isLoading = true;
        Map<String, Object> map = new HashMap<>();
        map.put("columnId", columnId);
        map.put("index", index);
        map.put("pageSize", 10);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 参数 columnId --> " + columnId);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 参数 index --> " + index);
        Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 接口 --> " + Api.Home_GetClassificationChildrenForPage);
        OkhttpUtils.getInstener().doPostJson(Api.Home_GetClassificationChildrenForPage, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 成功 --> " + json);
                // Cleared before parsing, so a reply that fails to parse still allows the next
                // scroll to the bottom to retry.
                isLoading = false;
                try {
                    ColumnBeanLoadMore bean = GsonUtils.getInstance().json2Bean(json, ColumnBeanLoadMore.class);
                    // An error status or an empty page appends nothing and leaves index unchanged,
                    // so reaching the end again repeats the same request.
                    if (bean.getStatus() == 0 && bean.getData().getList().size() > 0) {
                        dataList.addAll(bean.getData().getList());
                        index = dataList.size();
                        douYinRecAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("VideoGridFragment", "组件拼接Fragment 获取数据 失败 --> " + e);
                isLoading = false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After the first resume, each pause posts one fixed string event and each resume posts
        // another to EventBus subscribers.
        if (isFirst) {
            Log.e("DouYinActivity", "暂停方法");
            EventBus.getDefault().post("020");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            Log.e("DouYinActivity", "开始方法");
            EventBus.getDefault().post("010");
        }
        isFirst = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every player so no video keeps playing after the screen is gone.
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.douyin_back) {
            // The adapter's refreshListData result is posted before finishing, so subscribers
            // receive it while this screen closes.
            EventBus.getDefault().post(douYinRecAdapter.refreshListData());
            Log.d("DouYinActivity", "数据 抖音页面销毁");
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key gets the same post-and-finish handling as the back button and
                // returns false; every other key goes to the superclass.
                EventBus.getDefault().post(douYinRecAdapter.refreshListData());
                Log.d("DouYinActivity", "数据 抖音页面销毁");
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets UMShareAPI complete share flows started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }
}
