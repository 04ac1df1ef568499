/*
 * Plain data shape for the recommended-subscription reply: a status code and desc at the top, a
 * data object, and inside it a list of entries, each carrying an id, a flag, and name and logo
 * strings. fastjson fills it through the public setters, so each accessor name decides which JSON
 * key it binds to.
 */
package com.galravio.module_base.Bean.module_pae_number_bean;

import java.util.List;

/**
 * description: 推荐订阅号列表(Api.PaE_GetSubscription_Recommend_List，fastjson 解析)
 */
public class SubscriptionBean {
    //0 成功
    private int status;
    private String desc;
    /**
     * data, list and any string field stay null when the JSON omits them, so callers should check
     * before chaining getData().getList().
     */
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
     * DataBean and ListBean are static nested classes, so fastjson can create them with their
     * implicit no-argument constructors without an outer SubscriptionBean instance.
     */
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
            //名称
            private String subscriptionNumberName;
            //logo
            private String subscriptionNumberLogoUrl;
            //logo 缩略图
            private String subscriptionNumberLowLogoUrl;

            public String getSubscriptionNumberId() {
                return subscriptionNumberId;
            }

            public void setSubscriptionNumberId(String subscriptionNumberId) {
                this.subscriptionNumberId = subscriptionNumberId;
            }

            /**
             * flag arrives as a string, so compare it with equals("1") or equals("2"); a null or
             * any other value matches neither state.
             */
            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getSubscriptionNumberName() {
                return subscriptionNumberName;
            }

            public void setSubscriptionNumberName(String subscriptionNumberName) {
                this.subscriptionNumberName = subscriptionNumberName;
            }

            public String getSubscriptionNumberLogoUrl() {
                return subscriptionNumberLogoUrl;
            }

            public void setSubscriptionNumberLogoUrl(String subscriptionNumberLogoUrl) {
                this.subscriptionNumberLogoUrl = subscriptionNumberLogoUrl;
            }

            public String getSubscriptionNumberLowLogoUrl() {
                return subscriptionNumberLowLogoUrl;
            }

            public void setSubscriptionNumberLowLogoUrl(String subscriptionNumberLowLogoUrl) {
                this.subscriptionNumberLowLogoUrl = subscriptionNumberLowLogoUrl;
            }
        }
    }
}
