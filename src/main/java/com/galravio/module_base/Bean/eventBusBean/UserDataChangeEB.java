/*
 * Event carrying one change type as a String. Since nothing here defines constants, receivers must
 * match the exact text, including the Chinese value.
 */
package com.galravio.module_base.Bean.eventBusBean;

/**
 * description: 用户资料改变事件("qqOpenId", "weCatOpenId", "刷新用户信息")
 */
public class UserDataChangeEB {
    private String userDataChangeType;

    public String getUserDataChangeType() {
        return userDataChangeType;
    }

    public void setUserDataChangeType(String userDataChangeType) {
        this.userDataChangeType = userDataChangeType;
    }
}
