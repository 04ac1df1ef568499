// Stand-in for the Aliyun phone number verification SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper,
// one-click login; not served by any registry). A plain stand-in: it ignores the key it is given and, like the
// real SDK on a device without a SIM card, reports through the listener that the environment can't be used.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {

    /** Checks for one-click login. */
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    /** The SDK key; nothing here checks it. */
    public void setAuthSDKInfo(String info) {
    }

    /** Reports the result to the listener on the main thread: no SIM card here. */
    public void checkEnvAvailable(int type) {
        final TokenResultListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onTokenFailed("{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}");
            }
        });
    }
}
