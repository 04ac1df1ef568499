/*
 * Shows the "mine" tab: a profile header, count tiles for subscriptions, collections, likes and
 * points, and a menu list built from AppResource. Header text and points come from the userSP
 * preferences, and two flags in AppSp decide whether the subscription and points tiles are shown.
 * Subscription, collection and like counts are fetched from the server by count(). EventBus events
 * for login changes, profile changes and a "10" string message refresh the view. The subscriber is
 * registered while the view is built and unregistered in onDestroy. Most entries route to the
 * login flow first when the user is not logged in.
 */
package com.galravio.module_mine;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.MineBottomBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.adapter.MyRecyclerAdapter;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.FrescoUtils;
import com.galravio.module_base.utils.LoginUtils;
import com.galravio.module_base.utils.PageUtils;
import com.galravio.module_base.utils.UserStatusUtils;
import com.galravio.module_mine.adapter.MineBottomAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends Fragment implements View.OnClickListener, MyRecyclerAdapter.OnItemClickListener {

    private RelativeLayout mineTitle;
    private ImageView mineTitleBackImg;
    private LinearLayout mineTitleLinear;
    private RelativeLayout userLayout;
    private SimpleDraweeView userHead;
    private TextView userName;
    private TextView userSignature;
    private LinearLayout mineTitleBottomLinear;
    private LinearLayout mineSubscriptionLayout;
    private TextView mineSubscriptionNum;
    private TextView mineSubscriptionText;
    private LinearLayout mineCollectionLayout;
    private TextView mineCollectionNum;
    private TextView mineCollectionText;
    private LinearLayout mineClickLikeLayout;
    private TextView mineClickLikeNum;
    private TextView mineClickLikeText;
    private RecyclerView mineBottomRec;

    /**
     * The same list instance is given to the adapter, so onItemClick can read the tapped item's
     * name by position.
     */
    private List<MineBottomBean> list;//底布局数据源
    private LinearLayout mineIntegralLayout;
    private TextView mineIntegralNum;
    private TextView mineIntegralText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout, wires the views, then fills the user data, so initData always runs
        // against views that are already bound.
        Log.d("CustomListFrag_01生命周期", "触发 onCreateView ");
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View v) {
        // The view can be recreated while the fragment lives on, and EventBus rejects a second
        // registration of the same subscriber, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mineTitle = v.findViewById(R.id.mine_title);
        mineTitleBackImg = v.findViewById(R.id.mine_title_back_img);
        mineTitleLinear = v.findViewById(R.id.mine_title_linear);
        userLayout = v.findViewById(R.id.userLayout);
        userHead = v.findViewById(R.id.userHead);
        userName = v.findViewById(R.id.userName);
        userSignature = v.findViewById(R.id.userSignature);
        mineTitleBottomLinear = v.findViewById(R.id.mine_title_bottom_linear);
        mineSubscriptionLayout = v.findViewById(R.id.mine_Subscription_Layout);
        mineSubscriptionNum = v.findViewById(R.id.mine_Subscription_num);
        mineSubscriptionText = v.findViewById(R.id.mine_Subscription_text);
        mineCollectionLayout = v.findViewById(R.id.mine_Collection_Layout);
        mineCollectionNum = v.findViewById(R.id.mine_Collection_num);
        mineCollectionText = v.findViewById(R.id.mine_Collection_text);
        mineClickLikeLayout = v.findViewById(R.id.mine_ClickLike_Layout);
        mineClickLikeNum = v.findViewById(R.id.mine_ClickLike_num);
        mineClickLikeText = v.findViewById(R.id.mine_ClickLike_text);
        mineBottomRec = v.findViewById(R.id.mine_bottom_rec);
        ///////////积分////////////
        mineIntegralLayout = v.findViewById(R.id.mine_integral_Layout);
        mineIntegralNum = v.findViewById(R.id.mine_integral_num);
        mineIntegralText = v.findViewById(R.id.mine_integral_text);

        // The header background comes from a shared AppResource mipmap rather than from the layout
        // file.
        mineTitleBackImg.setImageResource(AppResource.AppMipmap.mine_bg);

        //初始化布局控件监听
        userLayout.setOnClickListener(this);
        mineCollectionLayout.setOnClickListener(this);
        mineClickLikeLayout.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mineBottomRec.setLayoutManager(manager);
        list = AppResource.getMineBottomList();
        //订阅权限
        boolean permission = BaseApp.AppSp.getBoolean("Module_Pae_Number_Permission", false);
        if (permission) {
            mineSubscriptionLayout.setOnClickListener(this);
        } else {
            mineSubscriptionLayout.setVisibility(View.GONE);
        }
        //积分权限
        boolean Integral = BaseApp.AppSp.getBoolean("Module_Integral", false);
        if (Integral) {
            mineIntegralLayout.setOnClickListener(this);
            int userScore = BaseApp.userSP.getInt("userScore", 0);
            mineIntegralNum.setText(userScore + "");
        } else {
            mineIntegralLayout.setVisibility(View.GONE);
        }
        MineBottomAdapter adapter = new MineBottomAdapter(getContext(), list, R.layout.item_mine_bottom);
        mineBottomRec.setAdapter(adapter);
        // The listener is set after setAdapter; taps go to onItemClick below.
        adapter.setOnItemClick(this);
    }

    private void initData() {
        //初始化用户信息
        if (UserStatusUtils.getInstance().checkLogingStatus()) {
            // If both stored avatar paths are empty, the remote iconUrl is used as the full image
            // with no low-res preview. Otherwise the stored low and full paths are passed, and the
            // default head image is the fallback.
            if ((BaseApp.userSP.getString("userHeadLowPath", "").length() == 0) && (BaseApp.userSP.getString("userHeadPath", "").length() == 0)) {
                FrescoUtils.setFrescoImg(userHead, "", BaseApp.userSP.getString("iconUrl", ""), R.mipmap.userhead_default, true);
            } else {
                FrescoUtils.setFrescoImg(userHead, BaseApp.userSP.getString("userHeadLowPath", ""), BaseApp.userSP.getString("userHeadPath", ""), R.mipmap.userhead_default, true);
            }
            // The nickname is preferred; an empty nickname falls back to the account name.
            if (BaseApp.userSP.getString("userNick", "").length() > 0) {
                userName.setText(BaseApp.userSP.getString("userNick", ""));
            } else {
                userName.setText(BaseApp.userSP.getString("userName", ""));
            }
            // When no userSign is stored, a placeholder prompt to set a signature is shown.
            userSignature.setText(BaseApp.userSP.getString("userSign", "快去设置个性签名吧~"));
        }
        count();
    }

    @Override
    public void onClick(View v) {
        /**
         * 用户头像布局
         */
        if (v.getId() == R.id.userLayout) {
            // Every protected entry needs an AppCompatActivity host, because getActivity() is cast
            // before the login flow starts.
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                startActivity(new Intent(getActivity(), UserMsgActivity.class));
            }
        }
        /**
         * 订阅
         */
        if (v.getId() == R.id.mine_Subscription_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                // One list screen serves three tiles, and the int extra "type" selects the list: 0
                // for subscriptions, 1 for collections and 2 for likes.
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type", 0).navigation();
            }
        }
        /**
         * 收藏
         */
        if (v.getId() == R.id.mine_Collection_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type", 1).navigation();
            }
        }
        /**
         * 点赞
         */
        if (v.getId() == R.id.mine_ClickLike_Layout) {
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                ARouter.getInstance().build("/module_mine/OnlyListActivity").withInt("type", 2).navigation();
            }
        }
        /**
         * 积分
         */
        if (v.getId() == R.id.mine_integral_Layout) {
            // This branch is reached only when the points flag set the listener in initView.
            if (!UserStatusUtils.getInstance().checkLogingStatus()) {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            } else {
                ARouter.getInstance().build("/module_integral/MyIntegralActivity").navigation();
            }
        }
    }

    /**
     * EventBus订阅EventBus事件-登录状态的改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程（UI线程）
    public void Event(LoginEB loginEB) {
        // Status 1 repaints the header from userSP just as initData does, and refreshes the
        // counts. Status 0 resets to the logged-out look; any other value is ignored.
        if (loginEB.getLoginStatus() == 1) {//登陆成功
            count();
            if ((BaseApp.userSP.getString("userHeadLowPath", "").length() == 0) && (BaseApp.userSP.getString("userHeadPath", "").length() == 0)) {
                FrescoUtils.setFrescoImg(userHead, "", BaseApp.userSP.getString("iconUrl", ""), R.mipmap.userhead_default, true);
            } else {
                FrescoUtils.setFrescoImg(userHead, BaseApp.userSP.getString("userHeadLowPath", ""), BaseApp.userSP.getString("userHeadPath", ""), R.mipmap.userhead_default, true);
            }
            if (BaseApp.userSP.getString("userNick", "").length() > 0) {
                userName.setText(BaseApp.userSP.getString("userNick", ""));
            } else {
                userName.setText(BaseApp.userSP.getString("userName", ""));
            }
            // The points number is refreshed only when the points module is on, because the tile
            // is GONE otherwise.
            boolean Integral = BaseApp.AppSp.getBoolean("Module_Integral", false);
            if (Integral) {
                int userScore = BaseApp.userSP.getInt("userScore", 0);
                mineIntegralNum.setText(userScore + "");
            }
            userSignature.setText(BaseApp.userSP.getString("userSign", "快去设置个性签名吧~"));
        }
        if (loginEB.getLoginStatus() == 0) {//未登录状态
            userHead.setImageURI("res://" + "mipmap/" + R.mipmap.userhead_default);
            userName.setText("未登录");
            userSignature.setText("登录内容更丰富");

            // The server counts are not requested when logged out, so the tiles are zeroed
            // directly.
            mineSubscriptionNum.setText("0");
            mineCollectionNum.setText("0");
            mineClickLikeNum.setText("0");
            boolean Integral = BaseApp.AppSp.getBoolean("Module_Integral", false);
            if (Integral) {
                mineIntegralNum.setText("0");
            }
        }
    }

    /**
     * EventBus订阅EventBus事件-用户资料改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程（UI线程）
    public void refreshUserData(UserDataChangeEB userDataChangeEB) {
        // Only the profile-refresh type string is handled; any other type falls through the switch
        // with no change.
        String s = userDataChangeEB.getUserDataChangeType();
        switch (s) {
            case "刷新用户信息":
                // Here the nickname is shown directly, without the account-name fallback used in
                // initData and the login event.
                userName.setText(BaseApp.userSP.getString("userNick", ""));
                userSignature.setText(BaseApp.userSP.getString("userSign", "快去设置个性签名吧~"));
                if ((BaseApp.userSP.getString("userHeadLowPath", "").length() == 0) && (BaseApp.userSP.getString("userHeadPath", "").length() == 0)) {
                    FrescoUtils.setFrescoImg(userHead, "", BaseApp.userSP.getString("iconUrl", ""), R.mipmap.userhead_default, true);
                } else {
                    FrescoUtils.setFrescoImg(userHead, BaseApp.userSP.getString("userHeadLowPath", ""), BaseApp.userSP.getString("userHeadPath", ""), R.mipmap.userhead_default, true);
                }
                // The score text is set whatever the points flag says; when the flag is off, the
                // tile stays hidden, so this has no visible effect.
                int userScore = BaseApp.userSP.getInt("userScore", 0);
                mineIntegralNum.setText(userScore + "");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程（UI线程）
    public void refresh(String message) {
        // EventBus delivers by parameter type, so every String posted on the default bus arrives
        // here; only "10" triggers a count refresh.
        if ("10".equals(message)) {
            count();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in initView, so events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the fragment is shown or hidden through a fragment transaction; counts are
        // reloaded each time it becomes visible again.
        if (!hidden) {
            count();
        }
    }

    /**
     * 用户统计数量
     */
    private void count() {
        // With an empty userId, meaning not logged in, no request is sent and the tiles keep their
        // current text.
        int leng = BaseApp.userSP.getString("userId", "").length();
        if (leng > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("userId", BaseApp.userSP.getString("userId", ""));

            // The response is JSON with a "status" field and a "data" field. Only status "0"
            // updates the tiles, and the three counts are read from the data map by key. Any other
            // status, or a failure, only logs, and the earlier numbers stay.
            OkhttpUtils.getInstener().doPostJson(Api.USER_COUNT, map, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.e("MineFragment", "订阅,收藏,点赞数量请求成功------->" + result);
                    JSONObject obj = JSON.parseObject(result);
                    String status = obj.getString("status");
                    if ("0".equals(status)) {
                        Map followCollectionLoveCount = JSON.parseObject(obj.getString("data"), Map.class);
                        String followCount = (String) followCollectionLoveCount.get("followCount");//订阅总量
                        String collectionCount = (String) followCollectionLoveCount.get("collectionCount");//收藏总量
                        String userLoveCount = (String) followCollectionLoveCount.get("userLoveCount");//点赞总量

                        mineSubscriptionNum.setText(followCount);
                        mineCollectionNum.setText(collectionCount);
                        mineClickLikeNum.setText(userLoveCount);
                    }
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.e("MineFragment", "订阅,收藏,点赞数量请求失败------->" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        /**
         * 用户资料设置
         */
        if (AppResource.MineBottomAllocationDefault.userDataName.equals(list.get(position).getName())) {//用户信息
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                startActivity(new Intent(getActivity(), UserMsgActivity.class));
            } else {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }
        }
        /**
         * 邀请码设置
         */
        if (AppResource.MineBottomAllocationDefault.userPopularizeName.equals(list.get(position).getName())) {//邀请码
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                startActivity(new Intent(getActivity(), MyInvitationMsgActivity.class));
            } else {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }
        }
        /**
         * 资料认证
         */
        if (AppResource.MineBottomAllocationDefault.userFactName.equals(list.get(position).getName())) {
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                startActivity(new Intent(getActivity(), MyFactDataActivity.class));
            } else {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }
        }
        /**
         * 关于我们
         */
        if (AppResource.MineBottomAllocationDefault.contactUsName.equals(list.get(position).getName())) {
            // The about screen depends on the running app's package name: one specific package id
            // opens the second variant, and all others open the default.
            if ("com.galravio.QTHMedia".equals(AppUtils.getAppPackageName())) {
                startActivity(new Intent(getActivity(), AboutUsTwoActivity.class));
            } else {
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        }
        /**
         * 字体大小
         */
        if (AppResource.MineBottomAllocationDefault.fontSizeName.equals(list.get(position).getName())) {//字体大小
            // Font size, settings and about need no login; the other entries route logged-out
            // users to the login flow.
            startActivity(new Intent(getActivity(), FontSizeSettingActivity.class));
        }
        /**
         * 设置
         */
        if (AppResource.MineBottomAllocationDefault.settingName.equals(list.get(position).getName())) {//设置
            startActivity(new Intent(getActivity(), MineSettingActivity.class));
        }
        /**
         * 意见反馈
         */
        if (AppResource.MineBottomAllocationDefault.feedbackName.equals(list.get(position).getName())) {
            if (UserStatusUtils.getInstance().checkLogingStatus()) {
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
            } else {//未登录
                LoginUtils.getInstance().toLogin((AppCompatActivity) getActivity());
            }
        }
        /**
         * 认证通道
         */
        if (AppResource.MineBottomAllocationDefault.authenticationName.equals(list.get(position).getName())) {
            // The authentication entry hands off to PageUtils with no login check here.
            PageUtils.getInstance().toApplyForEntryActivity(getActivity());
        }
    }
}
