/*
 * Response wrapper holding status, desc and one ColumnChildBean as the root of the returned column
 * tree; data stays null until set.
 */
package com.galravio.module_base.Bean;

/**
 * description: 栏目及子栏目数据(Api.Home_GetClassificationChildren)
 */
public class ColumnBean {
    //0 成功
    private int status;
    private String desc;
    //栏目(含子栏目与稿件)
    private ColumnChildBean data;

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

    public ColumnChildBean getData() {
        return data;
    }

    public void setData(ColumnChildBean data) {
        this.data = data;
    }
}
