/*
 * Sets or clears the light-status-bar flag on the activity's decor view, which makes the status
 * bar icons dark or light. It does nothing for a null activity or below API 23.
 */
package com.galravio.module_base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * description: 状态栏工具类
 */
public class StatusBarUtil {

    /**
     * 设置状态栏文字和图标的颜色(Android 6.0 以上原生支持)
     *
     * @param dark true 深色文字图标(用于浅色背景)，false 浅色文字图标(用于深色背景)
     */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only that one bit is changed, so all other system UI flags already set are kept.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
