/*
 * Shows the image picker's tips as short toasts and never intercepts the completion click. The
 * selected list therefore goes on to the caller's completion listener.
 */
package com.galravio.module_base.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;

/**
 * description: 图片选择器(微信样式)的 presenter：选择过程中的提示，选择结果交给调用方的回调
 */
public class WeChatPresenter implements IPickerPresenter {

    /**
     * 选择过程中的提示(文件类型不符、视频时长不符等)
     */
    @Override
    public void tip(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context is used for the toast, so the toast does not depend on the
        // passed context, which may be an activity. A null context shows nothing.
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 超过最大选择数量的提示
     */
    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // For example, with maxCount 9 the tip reads 最多只能选择9个文件.
        tip(context, "最多只能选择" + maxCount + "个文件");
    }

    /**
     * 选择完成，不拦截，结果交给 OnImagePickCompleteListener
     */
    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList) {
        return false;
    }
}
