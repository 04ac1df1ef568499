/*
 * Holds app-wide configuration values as public static fields; all of them can be reassigned at
 * run time except NUMBER_CERTIFICATION_KEY.
 */
package com.galravio.module_base.Api;

/**
 * APP配置：渠道、秘钥等，打包时需要修改
 */

public class AppConstant {

    public static String TencentBugLy_AppId = "";
    /**
     * As a final field with a constant initializer, its value is copied into reading classes at
     * compile time.
     */
    public static final String NUMBER_CERTIFICATION_KEY = "";
    public static String BaiduVoice_AppId = "YOUR_BAIDU_VOICE_APP_ID";
    public static String BaiduVoice_AppKey = "YOUR_BAIDU_VOICE_APP_KEY";
    public static String BaiduVoice_AppSecret = "YOUR_BAIDU_VOICE_APP_SECRET";

    public static String UMChannel = "";

    public static String UMKey = "";
//weixin
    public static String UM_WX_ID = "";
    public static String UM_WX_Key = "";

//qq
    public static String UM_QQ_ID = "";
    public static String UM_QQ_Key = "";
}
