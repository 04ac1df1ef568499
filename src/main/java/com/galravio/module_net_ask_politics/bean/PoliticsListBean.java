/*
 * Holds the question-list response from Api.POLITICS_LIST, which is parsed with fastjson both by
 * NetAskPoliticsActivity and, per unit, by AllUnitFragment. Both callers use the items only when
 * status is 0 and data and list are non-null.
 */
package com.galravio.module_net_ask_politics.bean;

import java.util.List;

/**
 * 问政列表(Api.POLITICS_LIST)，问题在 data.list 中
 */
public class PoliticsListBean {

    /**
     * Both callers treat 0 as success and ignore the response for any other value.
     */
    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the list of questions. Callers check both this object and its list for null before
     * reading them.
     */
    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * 一个问题：状态 0 未回复、1 已回复、其他 已解决；createTime 为秒级时间戳
         */
        public static class ListBean {

            private String politicsId;
            private String politicsTitle;
            private String questionerFullname;
            private String politicsUnitName;
            /**
             * This is a string of seconds, not milliseconds, so it needs three zeros appended, or
             * a multiplication by 1000, before formatting as a millisecond time.
             */
            private String createTime;
            /**
             * Passed unchanged as the "status" extra when NetAskPoliticsActivity opens the detail
             * page.
             */
            private int status;

            public String getPoliticsId() {
                return politicsId;
            }

            public void setPoliticsId(String politicsId) {
                this.politicsId = politicsId;
            }

            public String getPoliticsTitle() {
                return politicsTitle;
            }

            public void setPoliticsTitle(String politicsTitle) {
                this.politicsTitle = politicsTitle;
            }

            public String getQuestionerFullname() {
                return questionerFullname;
            }

            public void setQuestionerFullname(String questionerFullname) {
                this.questionerFullname = questionerFullname;
            }

            public String getPoliticsUnitName() {
                return politicsUnitName;
            }

            public void setPoliticsUnitName(String politicsUnitName) {
                this.politicsUnitName = politicsUnitName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
