/*
 * Shows short toasts with a custom layout and the application context, building a new shared Toast
 * for each message and dropping quick repeats. A text is shown if more than 2000 ms have passed
 * since the last shown toast, or if it differs from the last shown text. The same text within that
 * window is dropped. The resource-id and gravity overloads all funnel into show(String, int).
 */
package com.galravio.module_base.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.galravio.module_base.MyApp.BaseApp;
import com.galravio.module_base.R;

public class ToastUtils {
    /**
     * Built when the class loads, so BaseApp.mContext must already be set before ToastUtils is
     * first touched.
     */
    private static Toast sToast = makeToast(Gravity.CENTER);
    private static long sLastTime = 0;
    private static String sLastString;

    private static Toast makeToast(int gravity) {
        Toast result = new Toast(BaseApp.mContext);
        result.setDuration(Toast.LENGTH_SHORT);
        result.setGravity(gravity, 0, 0);
        // The later setText call works only if view_toast contains a TextView with the id
        // android:id/message; otherwise Toast.setText throws.
        result.setView(LayoutInflater.from(BaseApp.mContext).inflate(R.layout.view_toast, null));
        return result;
    }

    public static void show(int resId, int gravity) {
        show(BaseApp.mContext.getResources().getString(resId), gravity);
    }

    public static void show(int resId) {
        show(BaseApp.mContext.getResources().getString(resId), Gravity.CENTER);
    }

    public static void show(String text) {
        show(text, Gravity.CENTER);
    }

    public static void show(String text, int gravity) {
        // Null or empty text is ignored and does not restart the 2000 ms window.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        long time = System.currentTimeMillis();
        // Example: "A" at t=0 shows, and "A" at t=1500 is dropped. "B" at t=1800 shows and
        // restarts the window, and "B" at t=3900 shows because 2100 ms have passed.
        if ((time - sLastTime) > 2000) {
            sLastTime = time;
            sLastString = text;
            sToast = makeToast(gravity);
            sToast.setText(text);
            sToast.show();
        } else {
            if (!text.equals(sLastString)) {
                sLastTime = time;
                sLastString = text;
                sToast = makeToast(gravity);
                sToast.setText(text);
                sToast.show();
            }
        }
    }
}
