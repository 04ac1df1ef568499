/*
 * Sets the app up on top of BaseApp's hooks: initBaseUrl picks the server and router addresses,
 * and initApp stores the module switches, passes SDK keys to BaseApp's initialisers and asks the
 * server for share prefixes, which arrive later and are written into static Api fields.
 */
package com.eltetia.yunlicheng;

import android.util.Log;

import com.galravio.module_base.Api.Api;
import com.galravio.module_base.Api.AppConstant;
import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.net.OkhttpUtils;
import com.galravio.module_base.net.OnNetListener;
import com.galravio.module_base.utils.GsonUtils;

import java.util.Map;

/**
 * description: 云里城 Application：服务器地址、第三方SDK的 key、模块开关和分享前缀
 */
public class YunLiChengApp extends BaseApp {
    private static final String TAG = "YunLiChengApp";
    //默认服务器地址(可由 JVM 参数 -Dyunlicheng.baseUrl 指向本机的服务器)
    public static final String DEFAULT_BASE_URL = "http://cloud.example";
    public static final String DEFAULT_ROUTER_BASE_URL = "zsnewsmedia:/";

    @Override
    protected void initBaseUrl() {
        // Runs in attachBaseContext, before anything loads Api: AppSp is ready, mContext is not.
        String defaultBaseUrl = System.getProperty("yunlicheng.baseUrl", DEFAULT_BASE_URL);
        // A value saved in AppSp under baseUrl wins over the system property, which in turn wins
        // over DEFAULT_BASE_URL.
        baseUrl = AppSp.getString("baseUrl", defaultBaseUrl);
        RouterBaseUrl = AppSp.getString("RouterBaseUrl", DEFAULT_ROUTER_BASE_URL);
        Log.d(TAG, "baseUrl --> " + baseUrl + " RouterBaseUrl --> " + RouterBaseUrl);
    }

    @Override
    protected void initApp() {
        //模块开关：订阅号模块属于本程序，积分模块不属于
        spUtils.getAppSPED()
                .putBoolean("Module_Pae_Number_Permission", true)
                .putBoolean("Module_Integral", false)
                .commit();
        //第三方SDK(没有 key 时 BaseApp 自己会跳过)
        initUMeng(AppConstant.UMKey, AppConstant.UM_QQ_ID, AppConstant.UM_QQ_Key,
                AppConstant.UM_WX_ID, AppConstant.UM_WX_Key);
        initTencentBugLy(AppConstant.TencentBugLy_AppId);
        initNumberCertification(AppConstant.NUMBER_CERTIFICATION_KEY);
        //分享前缀
        OkhttpUtils.getInstener().doPostJson(Api.Get_SharePrefix, null, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                try {
                    Map<String, Object> map = GsonUtils.getInstance().fromJson(response);
                    // The cast expects the parsed number as a Double; a missing status or data
                    // throws, and the catch below only logs it.
                    if ((Double) map.get("status") == 0) {
                        Map<String, Object> data = (Map<String, Object>) map.get("data");
                        // String.valueOf turns a missing key into the text "null" rather than
                        // leaving the field null.
                        Api.shareNews = String.valueOf(data.get("shareNews"));
                        Api.shareVideo = String.valueOf(data.get("shareVideo"));
                        Api.shareLive = String.valueOf(data.get("shareLive"));
                        Api.invitation = String.valueOf(data.get("invitation"));
                    }
                } catch (Exception e) {
                    Log.d(TAG, "分享前缀 异常 --> " + e);
                }
            }

            @Override
            public void OnFailed(Exception e) {
                // On failure the Api share fields keep whatever values they already held.
                Log.d(TAG, "分享前缀 获取失败 --> " + e);
            }
        });
    }
}
