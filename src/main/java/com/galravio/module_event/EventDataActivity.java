/*
 * Shows one event's details and its entries in a two-column grid, and lets a logged-in user vote
 * for an entry. initView binds the views and calls initData, which posts the route-supplied
 * eventId to Event_Info. A status-0 reply fills the header, dates and rules, and builds the
 * adapter with its click handlers. Both the grid handlers and the introduction tap read the
 * eventDataBean kept from that reply. A vote posts to Event_Vote and, on status 0, raises the
 * entry's local count by one before refreshing the grid.
 */
package com.galravio.module_event;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.DateUtil;
import com.galravio.module_base.utils.DimenUtils;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_event.adapter.EventDataRecAdapter;
import com.galravio.module_event.bean.EventDataBean;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/module_event/EventDataActivity")
public class EventDataActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private ImageView eventData_back;
    private TextView eventData_title;
    private LinearLayout eventData_title_layout;
    private SimpleDraweeView eventData_eventPic;
    private TextView eventData_partakeInNum;
    private TextView eventData_VoteCount;
    private TextView event_startTime;
    private TextView event_endTime;
    private TextView event_Rules;
    private TextView event_Introduction;
    private RecyclerView event_Rec;
    private LinearLayout eventDataLinearBg;

    /**
     * Created only inside a status-0 Event_Info reply. Votes can only start from its own click
     * handler, and doEventVote refreshes it after each vote reply.
     */
    private EventDataRecAdapter eventDataRecAdapter;

    /**
     * Assigned from every Event_Info reply before its status is checked, so it can hold a reply
     * whose status is not 0 even though no view was filled from it.
     */
    private EventDataBean eventDataBean;

    /**
     * Route parameter marked for ARouter injection and sent unchanged as activityId; if nothing
     * fills it, null goes into the request map.
     */
    @Autowired
    public String eventId;

    /**
     * The status bar theme is set here as a side effect of returning the layout id.
     */
    @Override
    protected int getLayoutId() {

        setDarkStatusBarTheme(true);

        return R.layout.activity_event_data;
    }

    @Override
    protected void initView() {

        eventData_back = findViewById(R.id.eventData_back);
        eventData_back.setOnClickListener(this);

        eventData_title = findViewById(R.id.eventData_title);
        eventData_title_layout = findViewById(R.id.eventData_title_layout);
        eventData_eventPic = findViewById(R.id.eventData_eventPic);

        eventData_partakeInNum = findViewById(R.id.eventData_partakeInNum);
        eventData_VoteCount = findViewById(R.id.eventData_VoteCount);

        event_startTime = findViewById(R.id.event_startTime);
        event_endTime = findViewById(R.id.event_endTime);
        event_Rules = findViewById(R.id.event_Rules);
        event_Introduction = findViewById(R.id.event_Introduction);
        event_Introduction.setOnClickListener(this);
        event_Rec = findViewById(R.id.event_Rec);

        eventDataLinearBg = findViewById(R.id.eventData_linear_bg);
        eventDataLinearBg.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_4);

        event_Introduction.setTextColor(getResources().getColor(R.color.app_theme_color));

        // The item decoration below casts the layout manager to GridLayoutManager and its spacing
        // assumes two columns, so changing this manager or span count changes the spacing logic.
        event_Rec.setLayoutManager(new GridLayoutManager(this, 2));

        // The request starts only after every view is bound, since the success callback writes
        // straight into these fields.
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.eventData_back) {
            finish();
        }
        if (v.getId() == R.id.event_Introduction && eventDataBean != null && eventDataBean.getData() != null) {
            // Reads eventDataBean, which is set only when the Event_Info request succeeds in
            // initData. Before that, or after a failure, the tap does nothing.
            ARouter.getInstance().build("/module_event/EventMsgActivity").withString("eventPic", eventDataBean.getData().getHeadPath()).withString("eventLowPic", eventDataBean.getData().getHeadLowPath()).withString("eventMsg", eventDataBean.getData().getIntroduce()).navigation();
        }
    }

    /**
     * Loads the event with a single JSON POST keyed by activityId. All view filling and adapter
     * setup happen in the success callback, and nothing is retried.
     */
    private void initData() {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", eventId);
        Log.d("EventDataActivity", "获取活动详情 参数 activityId --> " + eventId);
        Log.d("EventDataActivity", "获取活动详情 接口 Api.Event_Info --> " + Api.Event_Info);

        OkhttpUtils.getInstener().doPostJson(Api.Event_Info, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("EventDataActivity", "获取活动详情 成功 --> " + json);
                eventDataBean = GsonUtils.getInstance().json2Bean(json, EventDataBean.class);
                // Only status 0 fills the screen; any other status leaves the layout as inflated
                // and no adapter is set.
                if (eventDataBean.getStatus() == 0) {
                    eventData_title.setText(eventDataBean.getData().getTitle());
                    // With both paths set, the low path and the full path are passed together.
                    // With only headPath set, an empty string takes the low path's place. With no
                    // headPath, both are empty and only the placeholder perch_pic_big is supplied.
                    // A null or empty headLowPath alongside headPath = "a.jpg" takes the middle
                    // branch.
                    if (eventDataBean.getData().getHeadPath() != null && eventDataBean.getData().getHeadPath().length() > 0) {
                        if (eventDataBean.getData().getHeadLowPath() != null && eventDataBean.getData().getHeadLowPath().length() > 0) {
                            FrescoUtils.setFrescoImg(eventData_eventPic, eventDataBean.getData().getHeadLowPath(), eventDataBean.getData().getHeadPath(), AppResource.AppMipmap.perch_pic_big);
                        } else {
                            FrescoUtils.setFrescoImg(eventData_eventPic, "", eventDataBean.getData().getHeadPath(), AppResource.AppMipmap.perch_pic_big);
                        }
                    } else {
                        FrescoUtils.setFrescoImg(eventData_eventPic, "", "", AppResource.AppMipmap.perch_pic_big);
                    }
                    // Appending "" turns the counts into Strings, so setText takes them as text
                    // and never as a string resource id.
                    eventData_partakeInNum.setText(eventDataBean.getData().getUserCount() + "");
                    eventData_VoteCount.setText(eventDataBean.getData().getVoteCount() + "");
                    // The timestamps are extended with "000" by string concatenation, which treats
                    // them as seconds and hands DateUtil a millisecond string: a beginTime of 1234
                    // becomes "1234000".
                    event_startTime.setText(DateUtil.timeStamp2Date(String.valueOf(eventDataBean.getData().getBeginTime() + "000"), "yyyy-MM-dd HH:mm"));

                    event_endTime.setText(DateUtil.timeStamp2Date(String.valueOf(eventDataBean.getData().getEndTime() + "000"), "yyyy-MM-dd HH:mm"));
                    event_Rules.setText(eventDataBean.getData().getRule());

                    // The adapter receives the whole data object; the handlers below index
                    // getContent() with the position they are given.
                    eventDataRecAdapter = new EventDataRecAdapter(EventDataActivity.this, eventDataBean.getData());

                    eventDataRecAdapter.setOnItemClickListener(new EventDataRecAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            // Opens the vote screen for the tapped entry with the event id, entry
                            // id, both entry images, the entry text and the event state; pos is
                            // used directly as an index into getContent().
                            ARouter.getInstance().build("/module_event/EventVoteActivity").withString("eventId", eventDataBean.getData().getActivityId()).withString("contentId", eventDataBean.getData().getContent().get(pos).getContentId()).withString("eventIconPic", eventDataBean.getData().getContent().get(pos).getHeadLowPath()).withString("eventPic", eventDataBean.getData().getContent().get(pos).getHeadPath()).withString("eventMsg", eventDataBean.getData().getContent().get(pos).getIntroduce()).withInt("eventState",eventDataBean.getData().getState()).navigation();
                        }
                    });
                    eventDataRecAdapter.setOnClickListener(new EventDataRecAdapter.OnClickListener() {
                        @Override
                        public void onClick(int pos) {
                            // Voting needs a logged-in user: otherwise the login screen opens and
                            // no request is sent.
                            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                                LoginUtils.getInstance().toLogin(EventDataActivity.this);
                            } else {
                                doEventVote(pos);
                            }
                        }
                    });
                    // Spaces the two columns. Every item whose span size differs from the span
                    // count gets dp_1_5 on one side: left for even layout positions and right for
                    // odd ones. Items spanning the full width get no offset.
                    RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {

                        @Override
                        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                            int spanCount = layoutManager.getSpanCount();
                            int viewLayoutPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                            if (layoutParams.getSpanSize() != spanCount) //不是头也不是脚
                            {
                                // Parity stands in for the column: positions 0, 2 and 4 get a left
                                // inset and 1, 3 and 5 a right inset. This matches the columns
                                // only while each earlier item spans one column.
                                if (viewLayoutPosition % 2 == 0) {
                                    outRect.left = DimenUtils.getInstance().getPX(R.dimen.dp_1_5);
                                } else {
                                    outRect.right = DimenUtils.getInstance().getPX(R.dimen.dp_1_5);
                                }
                            }
                        }

                    };


                    event_Rec.setAdapter(eventDataRecAdapter);
                    event_Rec.addItemDecoration(itemDecoration);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A failed request is only logged; no message is shown and the views keep their
                // inflated content.
                Log.d("EventDataActivity", "获取活动详情 失败 --> " + e);
            }
        });
    }

    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }
        if (ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF")) >= 0.5) {
            // 调整状态栏文字颜色为深色
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 调整状态栏字颜色为亮色。
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }

    }

    /**
     * Sends one vote for the entry at pos, using the event and entry ids from eventDataBean and
     * the saved user id. It runs only from the adapter's vote handler, after the login check.
     */
    private void doEventVote(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityId", eventDataBean.getData().getActivityId());
        map.put("contentId", eventDataBean.getData().getContent().get(pos).getContentId());
        // An absent saved userId is sent as an empty string rather than omitted.
        map.put("userId", BaseApp.userSP.getString("userId", ""));

        Log.d("EventVoteActivity", "活动投票 确定投票 参数 eventId --> " + eventDataBean.getData().getActivityId());
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 contentId --> " + eventDataBean.getData().getContent().get(pos).getContentId());
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 userId --> " + BaseApp.userSP.getString("userId", ""));
        Log.d("EventVoteActivity", "活动投票 确定投票 接口 Api.Event_Vote --> " + Api.Event_Vote);
        OkhttpUtils.getInstener().doPostJson(Api.Event_Vote, map, new OnNetListener() {
            @Override
            public void OnSuccess(String json) {
                Log.d("EventVoteActivity", "活动投票 确定投票 成功 --> " + json);
                Map<String, Object> map = GsonUtils.getInstance().fromJson(json);
                // The reply is read as a generic map, and the cast expects status as a Double, so
                // 0.0 marks success; desc is shown as a toast in either case.
                if ((double) map.get("status") == 0.0) {
                    Toast.makeText(EventDataActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                    // The count is raised locally instead of reloading the event: an entry at 5
                    // votes shows 6 after a successful vote.
                    eventDataBean.getData().getContent().get(pos).setVoteCount(eventDataBean.getData().getContent().get(pos).getVoteCount() + 1);
                } else {
                    Toast.makeText(EventDataActivity.this, (String) map.get("desc"), Toast.LENGTH_SHORT).show();
                }
                // The grid is redrawn in both branches, although only the success branch changed
                // any data.
                eventDataRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(Exception e) {
                // Network failures are logged only; the user sees no toast and the count is
                // unchanged.
                Log.d("EventVoteActivity", "活动投票 确定投票 失败 --> " + e);
            }
        });
    }
}
