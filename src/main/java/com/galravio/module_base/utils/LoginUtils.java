package com.galravio.module_base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 登录入口工具类
 * toLogin: 按登录方式打开登录页面(/module_login/LoginActivity)，或者弹出登录弹窗(验证码登录、密码登录两个 Fragment)
 * UMLogin: 三方登录(微信、QQ)，授权后调用三方快捷登录接口
 */
public class LoginUtils {
    private static final String TAG = "LoginUtils";
    private static final String DIALOG_TAG = "LoginUtils_LoginDialog";
    private static LoginUtils loginUtils;

    //以弹窗形式登录
    public int LoginType_Dialog = BaseApp.LoginType_Dialog;
    //以新页面形式登录
    public int LoginType_Page = BaseApp.LoginType_Page;
    //toLogin 使用的登录方式，默认新页面
    public int loginType = BaseApp.LoginType_Page;

    private LoginUtils() {
    }

    public static synchronized LoginUtils getInstance() {
        if (loginUtils == null) {
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    /**
     * 去登录
     */
    public void toLogin(AppCompatActivity activity) {
        if (loginType == LoginType_Dialog && activity != null) {
            showLoginDialog(activity);
        } else {
            ARouter.getInstance().build("/module_login/LoginActivity").navigation(activity);
        }
    }

    /**
     * 弹出登录弹窗，已显示时不重复弹出
     */
    private void showLoginDialog(AppCompatActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        if (fragmentManager.isStateSaved()) {
            return;
        }
        if (fragmentManager.findFragmentByTag(DIALOG_TAG) != null) {
            return;
        }
        new LoginDialog().show(fragmentManager, DIALOG_TAG);
    }

    /**
     * 三方登录
     *
     * @param activity         当前页面
     * @param share_media_type 登录方式 SHARE_MEDIA.WEIXIN / SHARE_MEDIA.QQ
     * @param loginType        登录入口(LoginType_Dialog 弹窗，LoginType_Page 页面)，登录成功后都发送 LoginEB(1)，由入口自己关闭
     */
    public void UMLogin(final Activity activity, final SHARE_MEDIA share_media_type, final int loginType) {
        if (activity == null) {
            return;
        }
        Log.d(TAG, "三方登录 方式 --> " + share_media_type + " 登录入口 --> " + loginType);
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, "UM登录成功回调数据 --> " + data);
                if (share_media_type == SHARE_MEDIA.QQ) {
                    otherLoginCheck(activity, data, "QQ");
                }
                if (share_media_type == SHARE_MEDIA.WEIXIN) {
                    otherLoginCheck(activity, data, "WCheat");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Log.d(TAG, "UM登录失败回调数据 --> " + t);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Log.d(TAG, "UM登录取消回调数据 --> " + action);
            }
        });
    }

    /**
     * 三方快捷登录
     *
     * @param map            三方登录返回的用户信息(openid 等)
     * @param otherLoginType 登录方式 "WCheat"(微信) / "QQ"
     */
    private void otherLoginCheck(final Activity activity, final Map<String, String> map, final String otherLoginType) {
        Map<String, Object> params = new HashMap<>();
        if (otherLoginType.equals("WCheat")) {
            params.put("type", "1");
        }
        if (otherLoginType.equals("QQ")) {
            params.put("type", "4");
        }
        params.put("openId", map == null ? null : map.get("openid"));
        Log.d(TAG, "三方快捷登录 参数 type --> " + params.get("type") + " openId --> " + params.get("openId"));
        Log.d(TAG, "三方快捷登录 接口 Api.Login_OtherQuickLogin --> " + Api.Login_OtherQuickLogin);
        OkhttpUtils.getInstener().doPostJson(Api.Login_OtherQuickLogin, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "三方快捷登录 成功 --> " + result);
                try {
                    UserBean userBean = GsonUtils.getInstance().json2Bean(result, UserBean.class);
                    if (userBean.getStatus() == 0) {
                        UserStatusUtils.getInstance().loginIn(userBean.getData());

                        LoginEB loginEB = new LoginEB();
                        loginEB.setLoginStatus(1);
                        EventBus.getDefault().post(loginEB);
                        EventBus.getDefault().post("refreshPage");
                    } else if (userBean.getStatus() == 20002) {
                        //需要绑定手机号
                        bindingPhone(activity, otherLoginType, map);
                    } else {
                        Toast.makeText(activity, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "三方快捷登录 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "三方快捷登录 失败 --> " + e);
            }
        });
    }

    /**
     * 三方快捷登录绑定手机号
     */
    private void bindingPhone(Activity activity, String otherLoginType, Map<String, String> map) {
        if (map != null) {
            ARouter.getInstance().build("/module_login/Login_BindPhoneActivity")
                    .withObject("map", map)
                    .withString("otherLoginType", otherLoginType)
                    .navigation(activity);
        } else {
            if (otherLoginType.equals("QQ")) {
                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
            if (otherLoginType.equals("WCheat")) {
                Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 登录弹窗：顶部"验证码登录"、"密码登录"切换，下面显示对应的登录 Fragment
     * 处理登录 Fragment 发出的 LoginEB：1 登录成功关闭弹窗；101 需要初始化密码；102 忘记密码
     */
    public static class LoginDialog extends DialogFragment {
        private static final String TAG_SHORTCUT = "login_Shortcut";
        private static final String TAG_PASSWORD = "login_PassWord";
        private static final int CONTAINER_ID = android.R.id.tabcontent;
        private TextView login_dialog_shortcut_tab;
        private TextView login_dialog_password_tab;
        private boolean isShortcut = true;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                isShortcut = savedInstanceState.getBoolean("isShortcut", true);
            }
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout root = new LinearLayout(getContext());
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);

            LinearLayout tabLayout = new LinearLayout(getContext());
            tabLayout.setOrientation(LinearLayout.HORIZONTAL);
            login_dialog_shortcut_tab = createTab("验证码登录");
            login_dialog_password_tab = createTab("密码登录");
            tabLayout.addView(login_dialog_shortcut_tab, new LinearLayout.LayoutParams(0, dp(48), 1));
            tabLayout.addView(login_dialog_password_tab, new LinearLayout.LayoutParams(0, dp(48), 1));
            root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            FrameLayout fragmentLayout = new FrameLayout(getContext());
            fragmentLayout.setId(CONTAINER_ID);
            root.addView(fragmentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            login_dialog_shortcut_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(true);
                }
            });
            login_dialog_password_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(false);
                }
            });
            return root;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (childFragmentManager.findFragmentByTag(TAG_SHORTCUT) == null) {
                Fragment shortcutFragment = (Fragment) ARouter.getInstance().build("/module_login/login/Shortcut").navigation();
                Fragment passWordFragment = (Fragment) ARouter.getInstance().build("/module_login/login/PassWord").navigation();
                if (shortcutFragment == null || passWordFragment == null) {
                    //找不到登录 Fragment 时改为打开登录页面
                    Log.d(TAG, "登录弹窗 找不到登录Fragment,打开登录页面");
                    ARouter.getInstance().build("/module_login/LoginActivity").navigation(getActivity());
                    dismissAllowingStateLoss();
                    return;
                }
                FragmentTransaction transaction = childFragmentManager.beginTransaction()
                        .add(CONTAINER_ID, shortcutFragment, TAG_SHORTCUT)
                        .add(CONTAINER_ID, passWordFragment, TAG_PASSWORD);
                transaction.hide(isShortcut ? passWordFragment : shortcutFragment);
                transaction.commit();
                setTabStyle(login_dialog_shortcut_tab, isShortcut);
                setTabStyle(login_dialog_password_tab, !isShortcut);
                return;
            }
            selectPage(isShortcut);
        }

        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("isShortcut", isShortcut);
        }

        @Override
        public void onDestroy() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            super.onDestroy();
        }

        /**
         * 切换登录方式
         *
         * @param shortcut true 验证码登录，false 密码登录
         */
        private void selectPage(boolean shortcut) {
            isShortcut = shortcut;
            FragmentManager childFragmentManager = getChildFragmentManager();
            Fragment shortcutFragment = childFragmentManager.findFragmentByTag(TAG_SHORTCUT);
            Fragment passWordFragment = childFragmentManager.findFragmentByTag(TAG_PASSWORD);
            if (shortcutFragment == null || passWordFragment == null || childFragmentManager.isStateSaved()) {
                return;
            }
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            if (shortcut) {
                transaction.show(shortcutFragment).hide(passWordFragment);
            } else {
                transaction.show(passWordFragment).hide(shortcutFragment);
            }
            transaction.commit();
            setTabStyle(login_dialog_shortcut_tab, shortcut);
            setTabStyle(login_dialog_password_tab, !shortcut);
        }

        private TextView createTab(String text) {
            TextView tab = new TextView(getContext());
            tab.setText(text);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return tab;
        }

        private void setTabStyle(TextView tab, boolean isSelect) {
            if (isSelect) {
                tab.setTextColor(ContextCompat.getColor(requireContext(), AppResource.AppColor.app_theme_color));
                tab.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                tab.setTextColor(Color.parseColor("#333333"));
                tab.setTypeface(Typeface.DEFAULT);
            }
        }

        private int dp(int value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        /**
         * 登录 Fragment 发出的登录状态
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void Event(LoginEB loginEB) {
            Log.d(TAG, "登录弹窗 用户登录状态 --> " + loginEB.getLoginStatus());
            switch (loginEB.getLoginStatus()) {
                case 1:
                    //登录成功
                    dismissAllowingStateLoss();
                    break;
                case 101:
                    //验证码登录的新用户：保存用户信息后去设置密码
                    UserStatusUtils.getInstance().loginIn(loginEB.getUserData());
                    ARouter.getInstance().build("/module_login/Login_InitPwd_Activity").navigation(getActivity());
                    LoginEB loginSuccess = new LoginEB();
                    loginSuccess.setLoginStatus(1);
                    EventBus.getDefault().post(loginSuccess);
                    break;
                case 102:
                    //忘记密码
                    ARouter.getInstance().build("/module_login/Login_Forget_Pwd_Activity").navigation(getActivity());
                    dismissAllowingStateLoss();
                    break;
            }
        }
    }
}
