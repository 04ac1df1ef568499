/*
 * Converts a dimension resource to whole pixels for the current display, using the application
 * context held by BaseApp.
 */
package com.galravio.module_base.utils;

import com.galravio.module_base.MyApp.BaseApp;

/**
 * description: 尺寸工具类：把 dimen 资源换算成像素
 */
public class DimenUtils {
    private static DimenUtils dimenUtils;

    private DimenUtils() {
    }

    public static synchronized DimenUtils getInstance() {
        if (dimenUtils == null) {
            dimenUtils = new DimenUtils();
        }
        return dimenUtils;
    }

    /**
     * 得到 dimen 资源对应的像素值
     *
     * @param dimenRes R.dimen.xxx
     */
    public int getPX(int dimenRes) {
        // BaseApp.mContext must be set before the first call.
        return BaseApp.mContext.getResources().getDimensionPixelSize(dimenRes);
    }
}
