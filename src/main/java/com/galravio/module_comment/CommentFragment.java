/*
 * Lazily loaded, paged comment list for the item named by ownerId and type. Every load goes
 * through loadData(pageIndex), and nowPageIndex tracks the last page that returned rows. Event
 * turns EventBus messages into loadData calls. Each status-0 answer posts the total count back
 * over EventBus, and each later-page load, good or failed, posts "isLoadMoreFinish" so the host
 * can end its load-more state.
 */
package com.galravio.module_comment;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.CommentBean;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.view.fragment.LazyFragment;
import com.galravio.module_comment.adapter.CommentRecAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表，详情页通过 PageUtils.selectFragment 添加(ownerId 被评论的文稿ID，type 文稿类型)
 * 收到 "refreshData" 重新加载第一页，收到 "isCommentLoadMore"/"isLoadMore" 加载下一页，
 * 加载下一页结束后发 "isLoadMoreFinish"，每次加载成功后发送评论数
 */
@Route(path = "/module_comment/CommentFragment")
public class CommentFragment extends LazyFragment {
    /**
     * Filled by ARouter from the route extras, so these fields cannot be private.
     */
    @Autowired
    public String ownerId;
    @Autowired
    public String type;

    private RecyclerView fragment_comment_Rec;
    private CommentRecAdapter commentRecAdapter;
    /**
     * This list is shared with CommentRecAdapter and changed only in place, followed by
     * notifyDataSetChanged.
     */
    private List<CommentBean.DataBean.ListBean> list = new ArrayList<>();
    //当前已加载到第几页
    private int nowPageIndex = 1;
    private int pageSize = 10;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initView(View root) {
        fragment_comment_Rec = root.findViewById(R.id.fragment_comment_Rec);
        fragment_comment_Rec.setLayoutManager(new LinearLayoutManager(getContext()));
        commentRecAdapter = new CommentRecAdapter(getActivity(), list);
        fragment_comment_Rec.setAdapter(commentRecAdapter);
        // Registration happens in initView and is removed in onDestroyView, so events are handled
        // only while a view exists. The check avoids the error EventBus raises on a second
        // register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initData(boolean isFirst) {
        // isFirst is not used; each lazy load starts again from page 1.
        loadData(1);
    }

    /**
     * 获取评论列表，pageIndex 为 1 时替换列表，否则加在后面
     */
    private void loadData(final int pageIndex) {
        Map<String, Object> map = new HashMap<>();
        map.put("ownerId", ownerId);
        map.put("type", type);
        map.put("userId", BaseApp.userSP.getString("userId", ""));
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        Log.d("CommentFragment", "获取评论列表 参数 ownerId --> " + ownerId + "  pageIndex --> " + pageIndex);
        OkhttpUtils.getInstener().doPostJson(Api.GetCommentList, map, new OnNetListener() {
            @Override
            public void OnSuccess(String mag) {
                Log.d("CommentFragment", "获取评论列表 成功 --> " + mag);
                try {
                    CommentBean commentBean = JSON.parseObject(mag, CommentBean.class);
                    if (commentBean.getStatus() == 0) {
                        List<CommentBean.DataBean.ListBean> rows = commentBean.getData().getList();
                        // Page 1 resets both the list and the counter, even when it returns no
                        // rows.
                        if (pageIndex == 1) {
                            list.clear();
                            nowPageIndex = 1;
                        }
                        // 没有更多数据时页码不变
                        if (rows != null && rows.size() > 0) {
                            // Example: with nowPageIndex 2, a request for page 3 that returns 0
                            // rows keeps the counter at 2, so the next request asks for page 3
                            // again.
                            list.addAll(rows);
                            nowPageIndex = pageIndex;
                        }
                        commentRecAdapter.notifyDataSetChanged();

                        // This is sent after every status-0 answer, whatever the page, with the
                        // server's total count rather than the size of the list.
                        CommentStatusEB commentStatusEB = new CommentStatusEB();
                        commentStatusEB.setCommentStatus("commentNum");
                        commentStatusEB.set被评论的文稿ID(ownerId);
                        commentStatusEB.set评论数(commentBean.getData().getCommentCount());
                        EventBus.getDefault().post(commentStatusEB);
                    }
                } catch (Exception e) {
                    Log.d("CommentFragment", "获取评论列表 解析异常 --> " + e, e);
                }
                // loadMoreFinish is called after both success and a parse failure, and from
                // OnFailed below, so a later-page load is always reported as finished.
                loadMoreFinish(pageIndex);
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d("CommentFragment", "获取评论列表 失败 --> " + e);
                loadMoreFinish(pageIndex);
            }
        });
    }

    /**
     * 加载下一页结束，通知页面关闭加载更多
     */
    private void loadMoreFinish(int pageIndex) {
        // Only later pages send this; a page 1 load, from initData or a refresh, sends nothing.
        if (pageIndex > 1) {
            CommentStatusEB commentStatusEB = new CommentStatusEB();
            commentStatusEB.setCommentStatus("isLoadMoreFinish");
            EventBus.getDefault().post(commentStatusEB);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB commentStatusEB) {
        Log.d("CommentFragment", "收到消息 --> " + commentStatusEB.getCommentStatus());
        // Any other status, including this fragment's own "commentNum" and "isLoadMoreFinish"
        // posts, falls through the switch and does nothing.
        switch (commentStatusEB.getCommentStatus()) {
            case "refreshData":
                loadData(1);
                break;
            //文稿、视频、爆料页面用 "isCommentLoadMore"，直播页面用 "isLoadMore"
            case "isCommentLoadMore":
            case "isLoadMore":
                // This asks for the page after the last one that returned rows, so right after a
                // refresh it asks for page 2.
                loadData(nowPageIndex + 1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering happens before super.onDestroyView, which in LazyFragment also clears the
        // loaded state.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
