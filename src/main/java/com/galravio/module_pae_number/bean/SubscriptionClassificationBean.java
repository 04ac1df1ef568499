/*
 * Holds the parsed reply of the subscription-classification call: a status code, a description and
 * a list of classifications, each an id and a display name kept as strings. Gson fills the fields
 * by name, so a member missing from the reply leaves status at 0 and the other fields null.
 */
package com.galravio.module_pae_number.bean;

import java.util.List;

/**
 * description: 订阅号分类列表(Api.PaE_GetSubscription_Classification，Gson 解析)
 */
public class SubscriptionClassificationBean {
    //0 成功
    private int status;
    private String desc;
    /**
     * Null when the reply has no data member, so callers must check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        //分类ID
        private String webSubscriptionNumberClassifyId;
        //分类名称
        private String webSubscriptionNumberClassifyName;

        public String getWebSubscriptionNumberClassifyId() {
            return webSubscriptionNumberClassifyId;
        }

        public void setWebSubscriptionNumberClassifyId(String webSubscriptionNumberClassifyId) {
            this.webSubscriptionNumberClassifyId = webSubscriptionNumberClassifyId;
        }

        public String getWebSubscriptionNumberClassifyName() {
            return webSubscriptionNumberClassifyName;
        }

        public void setWebSubscriptionNumberClassifyName(String webSubscriptionNumberClassifyName) {
            this.webSubscriptionNumberClassifyName = webSubscriptionNumberClassifyName;
        }
    }
}
