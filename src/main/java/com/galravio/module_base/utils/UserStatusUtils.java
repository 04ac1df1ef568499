/*
 * Keeps the logged-in user in BaseApp.userSP and announces changes over the default EventBus. A
 * user counts as logged in whenever a non-empty userId is stored. loginIn writes the profile and
 * posts a UserDataChangeEB. loginOut notifies the server, wipes the file and posts LoginEB with
 * status 0. refreshUserData fetches the profile and routes the result into loginIn or loginOut.
 */
package com.galravio.module_base.utils;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Bean.UserBean;
import com.galravio.module_base.Bean.eventBusBean.LoginEB;
import com.galravio.module_base.Bean.eventBusBean.UserDataChangeEB;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 用户登录状态工具类：登录状态判断、保存/清除用户信息(BaseApp.userSP)、刷新用户信息
 */
public class UserStatusUtils {
    private static final String TAG = "UserStatusUtils";
    private static UserStatusUtils userStatusUtils;

    private UserStatusUtils() {
    }

    /**
     * Lazily created, and synchronized so concurrent first calls share one instance. The instance
     * holds no state of its own.
     */
    public static synchronized UserStatusUtils getInstance() {
        if (userStatusUtils == null) {
            userStatusUtils = new UserStatusUtils();
        }
        return userStatusUtils;
    }

    /**
     * 是否已登录(userSP 中有 userId)
     */
    public boolean checkLogingStatus() {
        // The token is not checked; any non-empty userId counts as logged in.
        return BaseApp.userSP.getString("userId", "").length() > 0;
    }

    /**
     * 登录：保存用户信息，然后发送 UserDataChangeEB("刷新用户信息")
     * 登录成功的 LoginEB(1) 由登录页面自己发送
     */
    public void loginIn(UserBean.DataBean data) {
        if (data == null) {
            Log.d(TAG, "登录 用户信息为空");
            return;
        }
        Log.d(TAG, "登录 保存用户信息 --> " + data.toString());
        SharedPreferences.Editor editor = BaseApp.userSP.edit();
        // A null userId is stored as "", after which checkLogingStatus reports logged out.
        editor.putString("userId", notNull(data.getUserId()));
        editor.putString("userToken", notNull(data.getUserToken()));
        editor.putString("userNick", notNull(data.getUserNick()));
        editor.putString("userSign", notNull(data.getUserSign()));
        editor.putString("userHeadPath", notNull(data.getUserHeadPath()));
        editor.putString("userHeadLowPath", notNull(data.getUserHeadLowPath()));
        editor.putString("userPhone", notNull(data.getUserPhone()));
        editor.putString("userInvitation", notNull(data.getUserInvitation()));
        editor.putString("userName", notNull(data.getUserName()));
        editor.putString("userCreattime", notNull(data.getUserCreattime()));
        editor.putString("weCatOpenId", notNull(data.getWeCatOpenId()));
        editor.putString("qqOpenId", notNull(data.getQqOpenId()));
        editor.putString("iconUrl", notNull(data.getIconUrl()));
        editor.putInt("userUseFlag", data.getUserUseFlag());
        editor.putInt("userStatus", data.getUserStatus());
        editor.putInt("userSource", data.getUserSource());
        editor.putInt("userSex", data.getUserSex());
        editor.putInt("osType", data.getOsType());
        editor.putInt("userScore", data.getUserScore());
        // commit writes synchronously, so listeners of the event below read the new values.
        editor.commit();

        UserDataChangeEB userDataChangeEB = new UserDataChangeEB();
        userDataChangeEB.setUserDataChangeType("刷新用户信息");
        EventBus.getDefault().post(userDataChangeEB);
    }

    /**
     * 退出登录：通知服务器，清除本地用户信息，发送 LoginEB(0)
     */
    public void loginOut() {
        String userId = BaseApp.userSP.getString("userId", "");
        // The server call is skipped when no user is stored, but the local clear and the LoginEB
        // still happen.
        if (userId.length() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("userId", userId);
            Log.d(TAG, "退出登录 参数 userId --> " + userId);
            Log.d(TAG, "退出登录 接口 Api.Login_LoinOut --> " + Api.Login_LoinOut);
            // The reply is only logged. Local data is cleared right after the request starts,
            // without waiting for the reply.
            OkhttpUtils.getInstener().doPostJson(Api.Login_LoinOut, params, new OnNetListener() {
                @Override
                public void OnSuccess(String result) {
                    Log.d(TAG, "退出登录 成功 --> " + result);
                }

                @Override
                public void OnFailed(Exception e) {
                    Log.d(TAG, "退出登录 失败 --> " + e);
                }
            });
        }
        // clear() removes every key in userSP, not only the keys loginIn wrote.
        BaseApp.userSP.edit().clear().commit();

        LoginEB loginEB = new LoginEB();
        loginEB.setLoginStatus(0);
        EventBus.getDefault().post(loginEB);
    }

    /**
     * 刷新用户信息(已登录时)：成功则重新保存，401 表示登录失效则退出登录，其它情况提示 desc
     */
    public void refreshUserData() {
        final String userId = BaseApp.userSP.getString("userId", "");
        if (userId.length() == 0) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        Log.d(TAG, "刷新用户信息 参数 userId --> " + userId);
        Log.d(TAG, "刷新用户信息 接口 Api.User_RefreshUser --> " + Api.User_RefreshUser);
        OkhttpUtils.getInstener().doPostJson(Api.User_RefreshUser, params, new OnNetListener() {
            @Override
            public void OnSuccess(String result) {
                Log.d(TAG, "刷新用户信息 成功 --> " + result);
                // The try covers parsing and all branches, so an unparseable body or a null bean
                // ends up only in the log.
                try {
                    UserBean userBean = GsonUtils.getInstance().json2Bean(result, UserBean.class);
                    // Status 0 saves again through loginIn, which also posts the refresh event.
                    // Status 401 shows desc and then logs out, and any other status only shows
                    // desc.
                    if (userBean.getStatus() == 0) {
                        loginIn(userBean.getData());
                    } else if (userBean.getStatus() == 401) {
                        Toast.makeText(BaseApp.mContext, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                        loginOut();
                    } else {
                        Toast.makeText(BaseApp.mContext, userBean.getDesc(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.d(TAG, "刷新用户信息 解析异常 --> " + e, e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                Log.d(TAG, "刷新用户信息 失败 --> " + e);
            }
        });
    }

    /**
     * Keeps null strings out of the preferences by storing "" instead.
     */
    private String notNull(String s) {
        return s == null ? "" : s;
    }
}
