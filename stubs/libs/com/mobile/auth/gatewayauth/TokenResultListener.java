// Stand-in for the Aliyun phone number verification SDK (com.mobile.auth.gatewayauth.TokenResultListener):
// the listener the SDK reports its results to, each as a JSON string with code and msg.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
