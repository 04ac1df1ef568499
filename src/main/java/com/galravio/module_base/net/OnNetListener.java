/*
 * Receives the body of a successful request as a string, or the failure that ended it.
 */
package com.galravio.module_base.net;

/**
 * description: 网络请求回调(在主线程回调)
 */
public interface OnNetListener {
    void OnSuccess(String response);

    void OnFailed(Exception e);
}
