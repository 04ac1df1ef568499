/*
 * Page response whose data holds a flat list of ColumnChildBean.ScriptsBean, the same item type a
 * column keeps in its scripts.
 */
package com.galravio.module_base.Bean;

import java.util.List;

/**
 * description: 栏目稿件分页加载数据(Api.Home_GetClassificationChildrenForPage)
 */
public class ColumnBeanLoadMore {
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
        /**
         * No default and no null check, so getList returns null when the page carries no list.
         */
        private List<ColumnChildBean.ScriptsBean> list;

        public List<ColumnChildBean.ScriptsBean> getList() {
            return list;
        }

        public void setList(List<ColumnChildBean.ScriptsBean> list) {
            this.list = list;
        }
    }
}
