/*
 * Classifies the active network as none, mobile or Wi-Fi from ConnectivityManager's active
 * NetworkInfo. A null context, a missing service or no connection all collapse to NETWORK_NONE.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * description: 网络状态工具类
 */
public class NetUtil {
    public static final int NETWORK_NONE = 0;//没有网络
    public static final int NETWORK_MOBILE = 1;//移动网络
    public static final int NETWORK_WIFI = 2;//WIFI

    /**
     * 得到当前网络状态
     *
     * @return 0 没有网络，1 移动网络，2 WIFI(有线网络也算作 2)
     */
    public static int getNetWorkStart(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as none.
        if (networkInfo == null || !networkInfo.isConnected()) {
            return NETWORK_NONE;
        }
        int type = networkInfo.getType();
        // Ethernet is reported as NETWORK_WIFI. Any other connected type falls through to
        // NETWORK_MOBILE.
        if (type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}
