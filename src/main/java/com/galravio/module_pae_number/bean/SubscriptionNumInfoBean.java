/*
 * Holds the parsed reply of the subscription-detail call: status and description around one
 * DataBean with the account's logo URLs, type, name, introduction, subscription flag and two
 * counts. Gson maps JSON members onto the fields by name. Absent strings stay null and absent
 * counts stay 0, so a reader cannot tell a zero count from a missing one.
 */
package com.galravio.module_pae_number.bean;

/**
 * description: 订阅号详情(Api.PaE_GetSubscription_Info，Gson 解析)
 */
public class SubscriptionNumInfoBean {
    //0 成功
    private int status;
    private String desc;
    /**
     * A single object rather than a list, and null if the reply carries no data.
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

    public static class DataBean {
        //logo
        private String subscriptionNumberLogoUrl;
        //logo 缩略图
        private String subscriptionNumberLowLogoUrl;
        //类型 11、12 个人认证 21、22、23 官方认证
        private String subscriptionNumberType;
        //名称
        private String subscriptionNumberName;
        //简介
        private String subscriptionNumberIntroduce;
        //订阅状态 1 已订阅 2 未订阅
        private String flag;
        //粉丝数
        private int fansCount;
        //发稿数
        private int total;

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

        /**
         * Returns the type code as a string, so a code from the list on the field must be matched
         * as text, such as "21", not as an int.
         */
        public String getSubscriptionNumberType() {
            return subscriptionNumberType;
        }

        public void setSubscriptionNumberType(String subscriptionNumberType) {
            this.subscriptionNumberType = subscriptionNumberType;
        }

        public String getSubscriptionNumberName() {
            return subscriptionNumberName;
        }

        public void setSubscriptionNumberName(String subscriptionNumberName) {
            this.subscriptionNumberName = subscriptionNumberName;
        }

        public String getSubscriptionNumberIntroduce() {
            return subscriptionNumberIntroduce;
        }

        public void setSubscriptionNumberIntroduce(String subscriptionNumberIntroduce) {
            this.subscriptionNumberIntroduce = subscriptionNumberIntroduce;
        }

        /**
         * Returns "1" or "2" as text, or null when the reply omits it, so a check needs string
         * comparison such as "1".equals(getFlag()).
         */
        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getFansCount() {
            return fansCount;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        /**
         * Count of published pieces as an int; a JSON value that is not an integer or does not fit
         * makes Gson fail the whole parse, not just this field.
         */
        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
