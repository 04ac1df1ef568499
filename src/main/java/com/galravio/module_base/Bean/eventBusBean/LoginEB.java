/*
 * Event pairing an int login status with the user DataBean from UserBean. The setter stores a
 * reference, not a copy, so later changes to that DataBean show through getUserData.
 */
package com.galravio.module_base.Bean.eventBusBean;

import com.galravio.module_base.Bean.UserBean;

/**
 * description: 登录状态事件(0 未登录, 1 登录成功, 101 需初始化密码, 102 忘记密码)
 */
public class LoginEB {
    private int loginStatus;
    private UserBean.DataBean userData;

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public UserBean.DataBean getUserData() {
        return userData;
    }

    public void setUserData(UserBean.DataBean userData) {
        this.userData = userData;
    }
}
