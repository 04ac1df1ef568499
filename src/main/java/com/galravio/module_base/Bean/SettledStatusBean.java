/*
 * Wraps the settlement-status response, with status and desc as plain values. Because DataBean
 * declares no fields, the only signal data gives is whether it is present, not what it contains.
 */
package com.galravio.module_base.Bean;

import java.io.Serializable;

/**
 * description: 订阅号入驻审核状态(Api.PaE_GetAuthenticationStatus)
 */
public class SettledStatusBean implements Serializable {
    private static final long serialVersionUID = 1L;

    //0 成功
    private int status;
    private String desc;
    //入驻申请信息，null 表示未申请
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * description: 入驻申请信息(为 null 表示尚未申请)
     */
    public static class DataBean implements Serializable {
        /**
         * With no fields of its own to serialize, this only lets the outer object, which
         * references DataBean, go through Java serialization.
         */
        private static final long serialVersionUID = 1L;
    }
}
