/*
 * Opens two private preference files, "userSP" and "AppSP", once per instance and exposes each
 * one. The get...ED methods return a new Editor on every call, so each Editor needs its own apply
 * or commit.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * description: SharedPreferences 工具类：用户数据(userSP)和 App 设置(AppSp)
 */
public class SPUtils {
    private final SharedPreferences userSP;
    private final SharedPreferences appSP;

    public SPUtils(Context context) {
        userSP = context.getSharedPreferences("userSP", Context.MODE_PRIVATE);
        appSP = context.getSharedPreferences("AppSP", Context.MODE_PRIVATE);
    }

    public SharedPreferences getUserSP() {
        return userSP;
    }

    public SharedPreferences getAppSP() {
        return appSP;
    }

    public SharedPreferences.Editor getUserSPED() {
        return userSP.edit();
    }

    public SharedPreferences.Editor getAppSPED() {
        return appSP.edit();
    }
}
