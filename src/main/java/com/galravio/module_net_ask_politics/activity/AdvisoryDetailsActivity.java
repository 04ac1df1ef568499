/*
 * Shows the detail of one inquiry identified by politicsId: the asker's avatar, name, status,
 * time, unit, title and body, plus a progress list and a reply conversation. initView wires the
 * views and both RecyclerViews, then loadData posts politicsId and fills everything from the
 * response. A bottom bar, shown to the asker, offers reply, which requires login and opens
 * WriteBackActivity with the id and title, and solve, which posts to the solve endpoint and
 * switches the view to the solved state. Both network callbacks write straight into the shared
 * lists and views.
 */
package com.galravio.module_net_ask_politics.activity;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.MyTimeUtil;
import com.galravio.module_base.utils.ToastUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_net_ask_politics.R;
import com.galravio.module_net_ask_politics.adapter.ChatListAdapter;
import com.galravio.module_net_ask_politics.adapter.ProgressListAdapter;
import com.galravio.module_net_ask_politics.bean.ChatListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/module_net_ask_politics/AdvisoryDetailsActivity")
public class AdvisoryDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private final String TAG = "AdvisoryDetailsActivity";

    private ImageView baseTopBack;
    private TextView baseTopTitle;
    private View baseTopView;

    private SimpleDraweeView advisoryDetailsImg;
    private TextView advisoryDetailsName;
    private TextView advisoryDetailsStatus;
    private TextView advisoryDetailsTime;
    private TextView advisoryDetailsUnitName;
    private TextView advisoryDetailsTitle;
    private TextView advisoryDetailsContent;
    private RecyclerView advisoryDetailsRecProgress;
    private RecyclerView advisoryDetailsRecContent;
    private LinearLayout advisoryDetailsBottom;
    private TextView advisoryDetailsButHf;
    private TextView advisoryDetailsButYjj;

    /**
     * The two lists below are handed to their adapters in initView and filled by loadData; they
     * are never cleared, so each successful load appends to them.
     */
    private ProgressListAdapter progressListAdapter;
    private List<ChatListBean.DataBean.MapBean.RateListBean> progressList = new ArrayList<>();
    private ChatListAdapter chatListAdapter;
    private List<ChatListBean.DataBean.MapBean.ReplyListBean> chatListBeanList = new ArrayList<>();

    /**
     * Title from the last successful detail load; null until then, and passed as the "title" extra
     * when opening the reply screen.
     */
    private String politicsTitle;

    private ImageView advisoryDetailsSolveImg;

    @Autowired(name = "status")
    int status;
    @Autowired(name = "politicsId")
    String politicsId;

    @Override
    protected int getLayoutId() {
        // Called by the base class for the layout id; it also switches the status bar to the dark
        // theme as a side effect.
        setDarkStatusBarTheme(true);
        return R.layout.activity_advisory_details;
    }

    @Override
    protected void initView() {
        baseTopBack = findViewById(R.id.base_top_back);
        baseTopTitle = findViewById(R.id.base_top_title);
        baseTopView = findViewById(R.id.base_top_view);

        advisoryDetailsImg = findViewById(R.id.advisory_details_img);
        advisoryDetailsName = findViewById(R.id.advisory_details_name);
        advisoryDetailsStatus = findViewById(R.id.advisory_details_status);
        advisoryDetailsTime = findViewById(R.id.advisory_details_time);
        advisoryDetailsUnitName = findViewById(R.id.advisory_details_unit_name);
        advisoryDetailsTitle = findViewById(R.id.advisory_details_title);
        advisoryDetailsContent = findViewById(R.id.advisory_details_content);
        advisoryDetailsRecProgress = findViewById(R.id.advisory_details_rec_progress);
        advisoryDetailsRecContent = findViewById(R.id.advisory_details_rec_content);
        advisoryDetailsBottom = findViewById(R.id.advisory_details_bottom);
        advisoryDetailsButHf = findViewById(R.id.advisory_details_but_hf);
        advisoryDetailsButYjj = findViewById(R.id.advisory_details_but_yjj);
        advisoryDetailsSolveImg = findViewById(R.id.advisory_details_solve_img);

        baseTopTitle.setText("详情");

        // The reply button takes the app theme's rounded background from AppResource rather than
        // from this module's layout.
        advisoryDetailsButHf.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_5);
        baseTopBack.setOnClickListener(this);
        advisoryDetailsButHf.setOnClickListener(this);
        advisoryDetailsButYjj.setOnClickListener(this);

        LinearLayoutManager progressManager = new LinearLayoutManager(this);
        advisoryDetailsRecProgress.setLayoutManager(progressManager);
        progressListAdapter = new ProgressListAdapter(this, progressList, R.layout.item_progress_list);
        advisoryDetailsRecProgress.setAdapter(progressListAdapter);

        LinearLayoutManager chatManager = new LinearLayoutManager(this);
        advisoryDetailsRecContent.setLayoutManager(chatManager);
        chatListAdapter = new ChatListAdapter(this, chatListBeanList);
        advisoryDetailsRecContent.setAdapter(chatListAdapter);
        // The load runs last, after both RecyclerViews have adapters, so the callback only needs
        // to append data and rebind.
        loadData();
    }

    private void loadData() {
        Map<String, Object> map = new HashMap<>();
        map.put("politicsId", politicsId);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_POLITICSDETAIL, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.e(TAG, "问政详情  成功---------->" + response);
                // The body is parsed once to read the "status" string and again into ChatListBean;
                // any status other than "0" leaves the screen as laid out, with no message.
                if ("0".equals(JSON.parseObject(response).getString("status"))) {
                    ChatListBean bean = JSON.parseObject(response, ChatListBean.class);
                    // Within the map, status 0 reads as not replied, 1 as replied and any other
                    // value as solved; the create time gets "000" appended before second-precision
                    // formatting, e.g. 1600000000 becomes "1600000000000".
                    if (bean != null && bean.getData() != null && bean.getData().getMap() != null) {
                        //头像
                        advisoryDetailsImg.setImageURI(bean.getData().getMap().getHeadPath());
                        //名称
                        advisoryDetailsName.setText(bean.getData().getMap().getQuestionerFullname());
                        //状态
                        advisoryDetailsStatus.setText(
                                bean.getData().getMap().getStatus() == 0 ? "状态: 未回复" :
                                        (bean.getData().getMap().getStatus() == 1) ? "状态: 已回复"
                                                : "状态: 已解决");
                        //时间
                        advisoryDetailsTime.setText(MyTimeUtil.date2StringSecond(bean.getData().getMap().getCreateTime() + "000"));
                        //所属单位
                        advisoryDetailsUnitName.setText("所属单位：" + bean.getData().getMap().getPoliticsUnitName());

                        // Kept in a field as well as shown, so the reply button can pass it on.
                        politicsTitle = bean.getData().getMap().getPoliticsTitle();
                        //标题
                        advisoryDetailsTitle.setText(politicsTitle);
                        //内容
                        advisoryDetailsContent.setText(bean.getData().getMap().getPoliticsContent());

                        //提问人和当前用户是否是同一人，是就显示回复按钮

                        if (BaseApp.spUtils.getUserSP().getString("userId", "").equals(bean.getData().getMap().getQuestionerId())) {
                            // The bottom bar with the reply and solve buttons is shown only when
                            // the stored userId equals questionerId; otherwise it keeps its layout
                            // visibility.
                            advisoryDetailsBottom.setVisibility(View.VISIBLE);
                        }
                        //根据状态显示
                        if (bean.getData().getMap().getStatus() == 0) {
                            // Status then adjusts the layout: 0 hides the reply list, 2 shows the
                            // solved badge and hides the bottom bar even for the asker, and 1
                            // changes nothing here.
                            advisoryDetailsRecContent.setVisibility(View.GONE);
                        } else if (2 == bean.getData().getMap().getStatus()) {
                            advisoryDetailsSolveImg.setVisibility(View.VISIBLE);
                            advisoryDetailsBottom.setVisibility(View.GONE);
                        }
                    }
                    //进度列表
                    if (bean != null && bean.getData() != null && bean.getData().getMap() != null && bean.getData().getMap().getRateList().size() != 0) {
                        // Progress entries are appended only when rateList is non-empty, so an
                        // empty list leaves the adapter untouched.
                        progressList.addAll(bean.getData().getMap().getRateList());
                        if (advisoryDetailsRecProgress != null) {
                            // Setting the same adapter again makes the RecyclerView drop its views
                            // and rebind from the updated list, taking the place of a notify call.
                            advisoryDetailsRecProgress.setAdapter(progressListAdapter);
                        }
                    }
                    //聊天内容
                    if (bean != null && bean.getData() != null && bean.getData().getMap() != null && bean.getData().getMap().getReplyList().size() != 0) {
                        // Replies follow the same append-then-reset-adapter pattern as the
                        // progress list.
                        chatListBeanList.addAll(bean.getData().getMap().getReplyList());
                        if (chatListAdapter != null) {
                            advisoryDetailsRecContent.setAdapter(chatListAdapter);
                        }
                        // Scrolls to the newest reply; the non-empty check above keeps the index
                        // at least 0, e.g. 3 replies scroll to position 2.
                        advisoryDetailsRecContent.smoothScrollToPosition(chatListBeanList.size() - 1);
                    }
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Failure is only logged; the views keep their layout defaults.
                Log.e(TAG, "问政详情  失败---------->" + e.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.base_top_back) {
            finish();
        } else if (view.getId() == R.id.advisory_details_but_hf) {//回复
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin(this);
            } else {
                // politicsTitle is still null if this is tapped before the detail load has
                // succeeded.
                ARouter.getInstance().build("/module_net_ask_politics/WriteBackActivity")
                        .withString("politicsId", politicsId)
                        .withString("title", politicsTitle)
                        .navigation();
            }
        } else if (view.getId() == R.id.advisory_details_but_yjj) {//解决
            // Solve posts at once, with no confirmation step.
            updateToSolve();
        }
    }

    private void updateToSolve() {
        Map<String, Object> map = new HashMap<>();
        map.put("politicsId", politicsId);
        OkhttpUtils.getInstener().doPostJson(Api.POLITICS_UPDATETOSOLVE, map, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                Log.e(TAG, "解决问题  成功---------->" + response);
                JSONObject object = JSON.parseObject(response);
                // On status "0" the view switches to the solved state, matching status 2 in
                // loadData; otherwise the server's "desc" text is toasted and the view is left as
                // it was.
                if ("0".equals(object.getString("status"))) {
                    ToastUtils.show("问题已解决", Gravity.CENTER);
                    advisoryDetailsBottom.setVisibility(View.GONE);
                    advisoryDetailsSolveImg.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(object.getString("desc"), Gravity.CENTER);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // Failure is only logged, so the buttons stay visible and can be tapped again.
                Log.e(TAG, "解决问题  失败---------->" + e.getMessage());
            }
        });
    }
}
