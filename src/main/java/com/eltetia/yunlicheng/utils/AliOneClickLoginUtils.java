/*
 * Gives one shared instance whose initAliLogin starts the number auth SDK only when BaseApp has
 * certification enabled and a non-empty key, then asks the SDK whether one-click login can run
 * here; the listener only logs that answer.
 */
package com.eltetia.yunlicheng.utils;

import android.util.Log;

import com.galravio.module_base.MyApp.BaseApp;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

/**
 * description: 阿里云 一键登录(号码认证) 初始化
 * 只有 BaseApp.initNumberCertification 设置了 key 时才初始化 SDK 并检查当前环境是否支持一键登录
 */
public class AliOneClickLoginUtils {
    private static final String TAG = "AliOneClickLoginUtils";
    private static AliOneClickLoginUtils aliOneClickLoginUtils;

    private AliOneClickLoginUtils() {
    }

    /**
     * synchronized so two threads calling this first at the same time still get one instance.
     */
    public static synchronized AliOneClickLoginUtils getInstance() {
        if (aliOneClickLoginUtils == null) {
            aliOneClickLoginUtils = new AliOneClickLoginUtils();
        }
        return aliOneClickLoginUtils;
    }

    /**
     * 初始化一键登录，没有 key 时什么都不做
     */
    public void initAliLogin() {
        if (!BaseApp.isInit_number_certification || BaseApp.numberCertificationKey.length() == 0) {
            Log.d(TAG, "一键登录 未配置key，不初始化");
            return;
        }
        PhoneNumberAuthHelper phoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(BaseApp.mContext, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                Log.d(TAG, "一键登录 环境检查 成功 --> " + ret);
            }

            @Override
            public void onTokenFailed(String ret) {
                Log.d(TAG, "一键登录 环境检查 失败 --> " + ret);
            }
        });
        // The key is set before checkEnvAvailable, whose answer comes back through the listener
        // above.
        phoneNumberAuthHelper.setAuthSDKInfo(BaseApp.numberCertificationKey);
        phoneNumberAuthHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }
}
