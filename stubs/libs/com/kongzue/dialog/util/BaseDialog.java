/* Stand-in for Kongzue DialogV3 (not served by any registry): the base of the stand-in dialogs.
 * Each one is a real android.app.Dialog in the AppCompatActivity it was built with, so it shows
 * in the window list and Robolectric's ShadowDialog.getLatestDialog()/getShownDialogs() find it;
 * its texts are plain TextViews/Buttons that a test can find by text and performClick().
 * Showing and dismissing always run on the main thread (posted there when called from another
 * thread, in call order). */
package com.kongzue.dialog.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseDialog {

    /** Where a CustomDialog sits on the screen. DEFAULT = centred. */
    public enum ALIGN {
        DEFAULT, TOP, BOTTOM
    }

    private static final String TAG = "DialogV3";
    private static Handler mainHandler;

    /** True while the dialog is on screen. */
    public boolean isShow;

    protected final AppCompatActivity context;
    protected Dialog dialog;
    protected boolean cancelable = true;

    protected BaseDialog(AppCompatActivity context) {
        if (context == null) {
            throw new IllegalArgumentException("a dialog needs the AppCompatActivity it shows in");
        }
        this.context = context;
    }

    /** Builds the dialog's views; called once, before the first show. */
    protected abstract View createContentView(Context context);

    /** Sets the window's size and place; called on every show. */
    protected abstract void setupWindow(Window window);

    /** Called right after the dialog became visible; first = its first show. */
    protected void onShown(boolean first) {
    }

    protected void showDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context.isFinishing() || context.isDestroyed()) {
                    Log.w(TAG, getClass().getSimpleName() + " not shown: the activity is finishing");
                    return;
                }
                boolean first = dialog == null;
                if (first) {
                    dialog = new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(createContentView(context));
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            isShow = false;
                        }
                    });
                }
                dialog.setCancelable(cancelable);
                dialog.setCanceledOnTouchOutside(cancelable);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    setupWindow(window);
                }
                dialog.show();
                isShow = true;
                onShown(first);
            }
        });
    }

    /** Closes the dialog if it is showing. */
    public void doDismiss() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (IllegalArgumentException e) {
                        // The activity's window is already gone.
                        Log.w(TAG, "dismiss after the window was removed", e);
                    }
                }
                isShow = false;
            }
        });
    }

    protected void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.setCancelable(BaseDialog.this.cancelable);
                    dialog.setCanceledOnTouchOutside(BaseDialog.this.cancelable);
                }
            }
        });
    }

    protected static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            synchronized (BaseDialog.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(r);
        }
    }

    // ---- look, from DialogSettings

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** Body colour for the given theme, with DialogSettings' backgroundColor and blur alpha. */
    protected static int bodyColor(DialogSettings.THEME theme) {
        int color = theme == DialogSettings.THEME.DARK ? Color.rgb(0x30, 0x30, 0x30) : Color.WHITE;
        if (Color.alpha(DialogSettings.backgroundColor) != 0) {
            color = DialogSettings.backgroundColor;
        }
        if (DialogSettings.isUseBlur) {
            int alpha = Math.max(0, Math.min(255, DialogSettings.blurAlpha));
            color = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        }
        return color;
    }

    protected static int textColor(DialogSettings.THEME theme) {
        return theme == DialogSettings.THEME.DARK ? Color.WHITE : Color.BLACK;
    }

    protected static int accentColor() {
        return DialogSettings.style == DialogSettings.STYLE.STYLE_IOS ? Color.rgb(0x00, 0x7A, 0xFF)
                : Color.rgb(0x3F, 0x51, 0xB5);
    }

    protected GradientDrawable roundBackground(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }
}
