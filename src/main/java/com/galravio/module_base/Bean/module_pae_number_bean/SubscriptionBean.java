package com.galravio.module_base.Bean.module_pae_number_bean;

import java.util.List;

/**
 * description: 推荐订阅号列表(Api.PaE_GetSubscription_Recommend_List，fastjson 解析)
 */
public class SubscriptionBean {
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String subscriptionNumberId;
            //"1" 已订阅, "2" 未订阅
            private String flag;

            public String getSubscriptionNumberId() {
                return subscriptionNumberId;
            }

            public void setSubscriptionNumberId(String subscriptionNumberId) {
                this.subscriptionNumberId = subscriptionNumberId;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }
        }
    }
}
