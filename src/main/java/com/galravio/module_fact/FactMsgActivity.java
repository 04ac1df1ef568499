/*
 * Shows one fact item, received through ARouter as dataBean, above its comment list and a comment
 * box. initData binds the item with the shared list-row view holder and has PageUtils place the
 * comment fragment for this item. The activity and that fragment talk through CommentStatusEB
 * events: load-more posts "isCommentLoadMore", an incoming "isLoadMoreFinish" closes the footer,
 * and a successful comment posts "refreshData". sendComment checks login and non-blank text, posts
 * the comment, and on success may record an integral task from the local LitePal table.
 */
package com.galravio.module_fact;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.FactListBean;
import com.galravio.module_base.Bean.eventBusBean.CommentStatusEB;
import com.galravio.module_base.Bean.litePalTable.IntegralTask;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.ViewHolder.ViewHolderHelper;
import com.galravio.module_base.base.BaseAppCompatActivity;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;
import com.galravio.module_base.utils.IntegralTaskUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_base.view.MyWidgetView.custom.CustomHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

/**
 * Route that FactListFragment navigates to when a row is tapped.
 */
@Route(path = "/module_fact/FactMsgActivity")
public class FactMsgActivity extends BaseAppCompatActivity implements View.OnClickListener , OnLoadMoreListener {

    /**
     * Filled by ARouter from the "dataBean" extra. initData and sendComment read its
     * personalnewsId and info.
     */
    @Autowired(name = "dataBean")
    public FactListBean.DataBean.ListBean dataBean;//有料列表对象

    private ImageView factMsgback;//返回键
    private TextView factMsgtitle;//标题
    private LinearLayout factMsgtitle_layout;//标题父布局

    private ImageView factMsg_sendComment;//发送按钮
    private EditText factMsg_edComment;//评论编辑
    private TextView factMsg_edComment_size;//评论字数显示

    private LinearLayout factMsg_factDataLayout_Parent;//有料数据父布局
    private RelativeLayout factMsg_factDataLayout;//有料数据布局
    private FrameLayout factMsg_comment_list_Layout;//评论列表布局

    private SmartRefreshLayout factMsg_SmartRefreshLayout;
    private RelativeLayout factMsg_sendComment_layout;

    /**
     * Blocks a second send while a comment request is in flight; it is set before the request and
     * cleared in both callbacks.
     */
    private boolean isInNet = false;//当前是否在联网状态

    private Pattern pattern;

    @Override
    protected int getLayoutId() {
        // The status bar theme is set here, before the layout id is handed back.
        setDarkStatusBarTheme(true);
        return R.layout.activity_fact_msg;
    }

    @Override
    protected void initView() {

        factMsgback = findViewById(R.id.factMsgback);
        factMsgback.setOnClickListener(this);
        factMsgtitle = findViewById(R.id.factMsgtitle);
        factMsgtitle_layout = findViewById(R.id.factMsgtitle_layout);

        factMsg_sendComment = findViewById(R.id.factMsg_sendComment);
        factMsg_sendComment.setOnClickListener(this);
        factMsg_edComment = findViewById(R.id.factMsg_edComment);
        factMsg_edComment_size = findViewById(R.id.factMsg_edComment_size);


        factMsg_factDataLayout_Parent = findViewById(R.id.factMsg_factDataLayout_Parent);
        factMsg_factDataLayout = findViewById(R.id.factMsg_factDataLayout);
        factMsg_sendComment_layout = findViewById(R.id.factMsg_sendComment_layout);
        factMsg_SmartRefreshLayout = findViewById(R.id.factMsg_SmartRefreshLayout);
        factMsg_comment_list_Layout = findViewById(R.id.factMsg_comment_list_Layout);


        // Only load-more is enabled; its footer asks the comment fragment for more rows.
        factMsg_SmartRefreshLayout.setEnableRefresh(false);

        factMsg_SmartRefreshLayout.setOnLoadMoreListener(this);

        factMsg_SmartRefreshLayout.setRefreshHeader(new CustomHeader(this));
        factMsg_SmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));

        addTextChangedListener();

        initData();
    }

    private void initData()
    {
        // inflate with a non-null root attaches item_fact_list to factMsg_factDataLayout and
        // returns that root. The shared view holder binds it to dataBean as position 0, so the
        // header looks like a list row.
        ViewHolderHelper.getInstance().getFact_List_Data_ViewHolder(this, LayoutInflater.from(this).inflate(com.galravio.module_base.R.layout.item_fact_list, factMsg_factDataLayout)).setData(dataBean,0);

        // Asks PageUtils to put the comment fragment into factMsg_comment_list_Layout for this
        // item's personalnewsId, with type "11", the same type sendComment posts.
        Map<String,String> map = new HashMap<>();
        map.put("pageType", "CommentFragment");
        map.put("ownerId", dataBean.getPersonalnewsId());
        map.put("type", "11");
        PageUtils.getInstance().selectFragment(this, getSupportFragmentManager(),R.id.factMsg_comment_list_Layout,map);
    }


    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.factMsgback){
            this.finish();
        }

        // Taps while a send is still running are ignored.
        if(v.getId() == R.id.factMsg_sendComment){
            if(!isInNet){
                sendComment();
            }
        }

    }

    /** 发送评论 */
    private void sendComment(){

        //判断是否登录
        if( UserStatusUtils.getInstance().checkLogingStatus() ){
            //判断评论内容是否  可发
            if(factMsg_edComment.getText().toString().trim().length()>0){

                isInNet = true;

                // params is final so the success callback can read ownerId and content back when
                // recording the integral task.
                final Map<String, Object> params = new HashMap<>();

                params.put("content",factMsg_edComment.getText().toString().trim());
                params.put("ownerId", dataBean.getPersonalnewsId());
                params.put("userId", BaseApp.userSP.getString("userId",""));
                // title is sent only when the item has non-empty info text.
                if( dataBean.getInfo()!=null && dataBean.getInfo().length()>0){
                    params.put("title", dataBean.getInfo());
                    Log.d("FactMsgActivity","发送评论 参数 title --> " + dataBean.getInfo());
                }
                params.put("type", "11");

                Log.d("FactMsgActivity","发送评论 参数 content --> " + factMsg_edComment.getText().toString().trim());
                Log.d("FactMsgActivity","发送评论 参数 ownerId --> " + dataBean.getPersonalnewsId());
                Log.d("FactMsgActivity","发送评论 参数 userId --> " + BaseApp.userSP.getString("userId",""));

                Log.d("FactMsgActivity","发送评论 接口 Api.SendComment --> " + Api.SendComment);

                OkhttpUtils.getInstener().doPostJson(Api.SendComment, params, new OnNetListener() {
                    @Override
                    public void OnSuccess(String s) {

                        Log.d("FactMsgActivity","发送评论 成功 --> " + s);

                        Map map = GsonUtils.getInstance().fromJson(s);

                        // status is read as a Double, the numeric type the parsed map is expected
                        // to hold; a value of 0 means the comment was accepted.
                        if(((Double)map.get("status")) == 0 ){

                            Toast.makeText(FactMsgActivity.this,"评论成功",Toast.LENGTH_SHORT).show();


                            // Looks up integral tasks with module_id "5" in LitePal. When at least
                            // one row exists, the first row's task_id is recorded together with
                            // this comment's ownerId and content.
                            List<IntegralTask> integralTaskList = LitePal.where("module_id = ?","5").find(IntegralTask.class);
                            if(integralTaskList!= null && integralTaskList.size()>0 ){
                                IntegralTask integralTask = integralTaskList.get(0);

                                IntegralTaskUtils.add(
                                        me,
                                        integralTask.getTask_id(),
                                        (String)params.get("ownerId"),
                                        (String)params.get("content"),
                                        "5",
                                        false,
                                        "",
                                        "");

                            }


                            // Clearing the box also resets the counter to "0/50" through
                            // afterTextChanged.
                            factMsg_edComment.setText("");


                            //发送更新评论列表事件
                            CommentStatusEB commentStatusEB = new CommentStatusEB();
                            // "refreshData" tells the comment list to reload so the new comment
                            // appears.
                            commentStatusEB.setCommentStatus("refreshData");

                            EventBus.getDefault().post(commentStatusEB);

                        }
                        else{

                            // Any other status shows the server's desc text and keeps the typed
                            // comment.
                            Toast.makeText(FactMsgActivity.this,(String)map.get("desc"),Toast.LENGTH_SHORT).show();

                        }

                        // Cleared here, after the response is handled, so the next send is
                        // accepted.
                        isInNet = false;

                    }

                    @Override
                    public void OnFailed(Exception e) {

                        Log.d("FactMsgActivity","发送评论 失败 --> " + e);

                        isInNet = false;

                    }
                });

            }
            else{
                Toast.makeText(this,"不能发送空评论",Toast.LENGTH_SHORT).show();
            }

        }
        else {
            LoginUtils.getInstance().toLogin(this);
        }

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Relays load-more to the comment fragment. The footer stays open until "isLoadMoreFinish"
        // comes back through Event.
        CommentStatusEB commentStatusEB = new CommentStatusEB();
        commentStatusEB.setCommentStatus("isCommentLoadMore");
        EventBus.getDefault().post(commentStatusEB);
    }

    /** 有料Activity的接收事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CommentStatusEB commentStatusEB){

        Log.d("我的Event", "调用case " +commentStatusEB.getCommentStatus());

        // Only "isLoadMoreFinish" is acted on; any other status received here is ignored.
        if(commentStatusEB.getCommentStatus().equals( "isLoadMoreFinish") ){
            factMsg_SmartRefreshLayout.finishLoadMore();
        }

    }

    /** 添加 输入监听 */
    private void addTextChangedListener(){

        factMsg_edComment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On finger-up, a signed-out user is sent to login, and returning true consumes
                // the touch. Otherwise false lets the EditText handle it normally.
                if(event.getAction() == MotionEvent.ACTION_UP ){
                    //判断是否登录
                    if( !UserStatusUtils.getInstance().checkLogingStatus() ){
                        LoginUtils.getInstance().toLogin(FactMsgActivity.this);
                        return true;
                    }
                }
                return false;
            }
        });

        factMsg_edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Shows the untrimmed length against 50, e.g. "hello" shows "5/50". The counter
                // does not itself cap the input.
                factMsg_edComment_size.setText(editable.toString().length()+"/50");
            }
        });



    }


    @Override
    protected void onDestroy() {
        // Releases any video started by the bound item view before the activity is torn down.
        Jzvd.releaseAllVideos();
        super.onDestroy();
    }
}
