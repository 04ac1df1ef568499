/*
 * Builds the app's storage directory paths once, at class initialization: getSDPath picks a base
 * directory for the running Android version and storage state, and each constant appends a fixed
 * subfolder to it.
 */
package com.galravio.module_base.Api;

import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;
import com.galravio.module_base.MyApp.BaseApp;

import java.io.File;

/**
 * @Name: 存储文件路径
 */

public class FilePath {

    /**
     * This field must stay above the others, because static initializers run in textual order;
     * placed below them, it would still be null and their paths would begin with null.
     */
    private static final String BaseFilePath = getSDPath();
    /**
     * apk
     * */
    public static final String AppFile = BaseFilePath+"apk/";
    /**
     * 用户头像
     * */
    public static final String UserHead = BaseFilePath+"image/userHead/";

    /**
     * 用户头像裁剪
     * */
    public static final String UserHeadCrop = BaseFilePath+"image/userHead/Crop/";
    /**
     * 事实图片
     * */
    public static final String FactPic = BaseFilePath+"image/factPic/";
    /**
     * 事实视频
     * */
    public static final String FactVideo = BaseFilePath+"video/factVideo/";
    /**
     * 入驻申请图片
     * */
    public static final String Settled = BaseFilePath+"image/Settled/";
    /**
     * 保存图片
     * */
    public static final String SaveImgPath = BaseFilePath+"image/download/";
    /**
     * AD缓存路径
     * */
    public static final String ADCache = BaseFilePath+"ADCache/";

    /**
     * 获取外部存储地址
     *
     */
    public static String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            // Before Android 10, the shared storage root is used; from 10 on, the app's own
            // external files directory is used, which needs BaseApp.mContext to be set first.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                sdDir = Environment.getExternalStorageDirectory();
            }else {
                sdDir = BaseApp.mContext.getExternalFilesDir(null);
            }
        } else {
            sdDir = Environment.getRootDirectory();
        }
        // For base D and app name N, this returns D/N/, so AppFile becomes D/N/apk/.
        return sdDir.toString() + "/"+ AppUtils.getAppName() + "/";
    }


}
