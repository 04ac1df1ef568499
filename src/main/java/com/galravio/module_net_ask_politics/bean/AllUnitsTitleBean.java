/*
 * Holds the unit-category response as a list of categories, each with an id and a display name.
 */
package com.galravio.module_net_ask_politics.bean;

import java.util.List;

/**
 * 问政单位分类(Api.POLITICS_UNITCLASSIFY)，每个分类是所有单位页面的一个标签
 */
public class AllUnitsTitleBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One category. unitClassifyId has the same key name that AllUnitFragment reads from its
     * arguments and posts to Api.POLITICS_UNIT, and unitClassifyName is the label text.
     */
    public static class DataBean {

        private String unitClassifyId;
        private String unitClassifyName;

        public String getUnitClassifyId() {
            return unitClassifyId;
        }

        public void setUnitClassifyId(String unitClassifyId) {
            this.unitClassifyId = unitClassifyId;
        }

        public String getUnitClassifyName() {
            return unitClassifyName;
        }

        public void setUnitClassifyName(String unitClassifyName) {
            this.unitClassifyName = unitClassifyName;
        }
    }
}
