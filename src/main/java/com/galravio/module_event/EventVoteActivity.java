/*
 * Shows an event's detail image and text, plus a vote button that is active only when eventState
 * is 1. Tapping an active button either sends the user to login or posts a vote for contentId in
 * eventId with the stored userId, then shows the server's desc text in a toast.
 * setStatusBarFullTransparent lays the window out under a transparent status bar, then gives the
 * bar a white background with dark icons.
 */
package com.galravio.module_event;

import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.ColorUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.UserStatusUtils;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/module_event/EventVoteActivity")
public class EventVoteActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private ImageView eventVote_back;
    private LinearLayout eventData_title_layout;
    private SimpleDraweeView eventVote_pic;
    private TextView eventVote_Msg;
    private TextView eventVote_Vote;

    /**
     * Filled by ARouter from the route extras; eventState, eventId and contentId together decide
     * whether the vote button submits and what it sends.
     */
    @Autowired
    public String eventPic;             //详情图片
    @Autowired
    public String eventIconPic;         //活动图标
    @Autowired
    public String eventMsg;
    @Autowired
    public int eventState;              //1:投票中
    @Autowired
    public String eventId;              //活动Id
    @Autowired
    public String contentId;            //内容Id

    @Override
    protected int getLayoutId() {
        setDarkStatusBarTheme(true);
        return R.layout.activity_event_vote;
    }

    @Override
    protected void initView() {
        eventVote_back = findViewById(R.id.eventVote_back);
        // The back button is always clickable, unlike the vote button, whose listener depends on
        // eventState.
        eventVote_back.setOnClickListener(this);
        eventData_title_layout = findViewById(R.id.eventData_title_layout);
        eventVote_Vote = findViewById(R.id.eventVote_Vote);
        eventVote_pic = findViewById(R.id.eventVote_pic);
        eventVote_Msg = findViewById(R.id.eventVote_Msg);

        if (eventPic!=null&&eventPic.length()>0){
            FrescoUtils.setFrescoImg(eventVote_pic, "", eventPic, AppResource.AppMipmap.perch_pic_big, ScalingUtils.ScaleType.FIT_CENTER);
        } else {
            // An empty or missing eventPic becomes the literal string "null", with perch_pic_big
            // as the placeholder.
            FrescoUtils.setFrescoImg(eventVote_pic, "", "null", AppResource.AppMipmap.perch_pic_big, ScalingUtils.ScaleType.FIT_CENTER);
        }

        eventVote_Msg.setText(eventMsg);

        // Only state 1 gets the theme background, white text and a click listener. For any other
        // value the button is grey, and taps do nothing because no listener is attached.
        if (eventState == 1) {
            eventVote_Vote.setBackgroundResource(AppResource.AppDrawable.app_theme_button_bg_radius_25);
            eventVote_Vote.setTextColor(Color.WHITE);
            eventVote_Vote.setOnClickListener(this);
        } else {
            eventVote_Vote.setBackgroundResource(R.drawable.app_button_cannot_click_bg_radius_25);
            eventVote_Vote.setTextColor(Color.parseColor("#7f7f7f"));
        }
    }

    /**
     * Back and vote are checked as two separate ifs; a given view id matches at most one of them.
     */
    @Override
    public void onClick(View v) {
        //返回键
        if (v.getId() == R.id.eventVote_back) {
            finish();
        }
        //确定投票点击事件
        if (v.getId() == R.id.eventVote_Vote) {
            // Without login the vote is not sent; the login screen opens, and the user must tap
            // vote again after returning.
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {
                LoginUtils.getInstance().toLogin(this);
            } else {
                doEventVote();
            }
        }
    }

    private void doEventVote() {
        Map<String, Object> paramsMap = new HashMap<>();
        // eventId is sent under the activityId key; userId is read from preferences at tap time
        // and defaults to an empty string.
        paramsMap.put("activityId", eventId);
        paramsMap.put("contentId",contentId);
        paramsMap.put("userId", BaseApp.userSP.getString("userId",""));
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 eventId --> " + eventId);
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 contentId --> " + contentId);
        Log.d("EventVoteActivity", "活动投票 确定投票 参数 userId --> " + BaseApp.userSP.getString("userId",""));
        Log.d("EventVoteActivity", "活动投票 确定投票 接口 Api.Event_Vote --> " + Api.Event_Vote);
        OkhttpUtils.getInstener().doPostJson(Api.Event_Vote, paramsMap, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d("EventVoteActivity", "活动投票 确定投票 成功 --> " + result);
                Map<String,Object> dataMap = GsonUtils.getInstance().fromJson(result);
                // status is read as a boxed Double. Both outcomes show desc, so the server text
                // alone tells the user whether the vote counted.
                if ((Double)dataMap.get("status")==0) {
                    Toast.makeText(EventVoteActivity.this, (String)dataMap.get("desc"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EventVoteActivity.this, (String)dataMap.get("desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // A network failure is only logged; the user sees no message.
                Log.d("EventVoteActivity", "活动投票 确定投票 失败 --> " + e);
            }
        });
    }

    protected void setStatusBarFullTransparent() {
        Window window = getWindow();
        // From API 21 the content is laid out under a transparent status bar; on API 19–20 the
        // translucent flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // White has luminance 1.0, so the check always takes the branch that sets
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark status-bar text.
        double lightness = ColorUtils.calculateLuminance(Color.parseColor("#FFFFFF"));
        if (lightness >= 0.5) {
            //设置深色状态栏文字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            //设置浅色状态栏文字
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // On API 21 and up, white then replaces the transparent color set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏背景设为传入颜色
            window.setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
    }
}
