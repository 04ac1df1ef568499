/*
 * Routes the user to the login screen or runs a third-party sign-in. UMLogin asks the Umeng SDK
 * for the platform's user data, and otherLoginCheck posts its openid to the quick-login endpoint.
 * The answer leads to loginSuccess, to the phone-binding screen, or to a Toast with the server's
 * text. loginSuccess stores the user through UserStatusUtils and broadcasts the change over
 * EventBus.
 */
package com.galravio.module_base.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 登录入口工具类
 * toLogin: 打开登录页面(/module_login/LoginActivity)
 * UMLogin: 三方登录(微信、QQ)，授权后调用三方快捷登录接口
 */
public class LoginUtils {
    private static final String TAG = "LoginUtils";
    private static LoginUtils loginUtils;

    //以弹窗形式登录
    public int LoginType_Dialog = BaseApp.LoginType_Dialog;
    //以新页面形式登录
    public int LoginType_Page = BaseApp.LoginType_Page;

    private LoginUtils() {
    }

    /**
     * Lazy singleton; the instance holds no state beyond the two copied login-type values.
     */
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
        ARouter.getInstance().build("/module_login/LoginActivity").navigation(activity);
    }

    /**
     * 三方登录
     *
     * @param activity         当前页面
     * @param share_media_type 登录方式 SHARE_MEDIA.WEIXIN / SHARE_MEDIA.QQ
     * @param loginType        登录入口(LoginType_Dialog 弹窗，LoginType_Page 页面)，登录成功后发送 LoginEB(1)
     */
    public void UMLogin(final Activity activity, final SHARE_MEDIA share_media_type, final int loginType) {
        // A null activity ends the call silently, since both the SDK and the later screens need
        // it.
        if (activity == null) {
            return;
        }
        // loginType is only written to the log in this class.
        Log.d(TAG, "三方登录 方式 --> " + share_media_type + " 登录入口 --> " + loginType);
        // getPlatformInfo authorizes with the platform and returns its user profile in onComplete;
        // errors and cancels are only logged.
        UMShareAPI.get(activity).getPlatformInfo(activity, share_media_type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                Log.d(TAG, "UM登录成功回调数据 --> " + data);
                // Only QQ and WeChat are mapped to the server's login names; any other platform
                // ends here with no request.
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
            // An unknown login name leaves type unset, and the request is still sent.
            params.put("type", "1");
        }
        if (otherLoginType.equals("QQ")) {
            params.put("type", "4");
        }
        // openid is taken from the SDK data; a null map sends a null openId.
        params.put("openId", map == null ? null : map.get("openid"));
        Log.d(TAG, "三方快捷登录 参数 type --> " + params.get("type") + " openId --> " + params.get("openId"));
        Log.d(TAG, "三方快捷登录 接口 Api.Login_OtherQuickLogin --> " + Api.Login_OtherQuickLogin);
        OkhttpUtils.getInstener().doPostJson(Api.Login_OtherQuickLogin, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "三方快捷登录 成功 --> " + result);
                try {
                    UserBean userBean = GsonUtils.getInstance().json2Bean(result, UserBean.class);
                    // The callback runs on the main thread, so the Toast and the screens opened
                    // from here start on it; a null result or a parse error is only logged.
                    if (userBean.getStatus() == 0) {
                        loginSuccess(userBean.getData());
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
     * 登录成功：保存用户信息，通知登录页面关闭、页面刷新
     */
    public void loginSuccess(UserBean.DataBean data) {
        // The user is stored before the events go out, so subscribers that read the login state
        // see the new user.
        UserStatusUtils.getInstance().loginIn(data);

        LoginEB loginEB = new LoginEB();
        loginEB.setLoginStatus(1);
        // LoginEB with status 1 and the plain string refreshPage are two separate events,
        // delivered to subscribers of LoginEB and of String respectively.
        EventBus.getDefault().post(loginEB);
        EventBus.getDefault().post("refreshPage");
    }

    /**
     * 三方快捷登录绑定手机号
     */
    private void bindingPhone(Activity activity, String otherLoginType, Map<String, String> map) {
        if (map != null) {
            // withObject converts the map to JSON through the registered SerializationService,
            // which in this module is the fastjson-based JsonSerializationService.
            ARouter.getInstance().build("/module_login/Login_BindPhoneActivity")
                    .withObject("map", map)
                    .withString("otherLoginType", otherLoginType)
                    .navigation(activity);
        } else {
            // Without SDK data there is nothing to bind, so only a failure message is shown.
            if (otherLoginType.equals("QQ")) {
                Toast.makeText(activity, "QQ登录失败", Toast.LENGTH_SHORT).show();
            }
            if (otherLoginType.equals("WCheat")) {
                Toast.makeText(activity, "微信登录失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
