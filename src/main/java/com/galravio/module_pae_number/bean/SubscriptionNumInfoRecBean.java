/*
 * Holds the parsed reply listing the pieces published by one subscription account. It wraps status
 * and description around a DataBean whose list reuses the column module's script item type, so
 * these items share one type with column lists.
 */
package com.galravio.module_pae_number.bean;

import com.galravio.module_base.Bean.ColumnChildBean;

import java.util.List;

/**
 * description: 订阅号详情的稿件列表(Api.PaE_GetSubscription_Info_Rec，Gson 解析)
 */
public class SubscriptionNumInfoRecBean {
    //0 成功
    private int status;
    private String desc;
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

    public static class DataBean {
        private List<ColumnChildBean.ScriptsBean> list;

        public List<ColumnChildBean.ScriptsBean> getList() {
            return list;
        }

        public void setList(List<ColumnChildBean.ScriptsBean> list) {
            this.list = list;
        }
    }
}
