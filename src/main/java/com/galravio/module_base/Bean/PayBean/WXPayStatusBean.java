/*
 * Carries one payment result code; a new instance holds 0, the success code, until setStatusCode
 * replaces it.
 */
package com.galravio.module_base.Bean.PayBean;

/**
 * description: 微信支付结果事件(statusCode 0 成功, -1 失败, -2 取消)
 */
public class WXPayStatusBean {
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
