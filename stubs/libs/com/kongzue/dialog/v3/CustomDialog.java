/* Stand-in for Kongzue DialogV3 (not served by any registry): a dialog that shows the app's own
 * layout, over a real android.app.Dialog. show(...) inflates the layout, shows it and hands the
 * view to OnBindView.onBind(dialog, view); the app's own views close it with doDismiss(). */
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.util.BaseDialog;

public class CustomDialog extends BaseDialog {

    /** Gets the inflated layout once the dialog is showing. */
    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutResId;
    private final OnBindView onBindView;
    private View customView;
    private boolean fullScreen;
    private ALIGN align = ALIGN.DEFAULT;

    private CustomDialog(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        super(context);
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog show(AppCompatActivity context, int layoutResId, OnBindView onBindView) {
        CustomDialog dialog = new CustomDialog(context, layoutResId, onBindView);
        dialog.showDialog();
        return dialog;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    /** true = the window fills the screen (the layout decides what it draws). */
    public CustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        updateWindow();
        return this;
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align == null ? ALIGN.DEFAULT : align;
        updateWindow();
        return this;
    }

    private void updateWindow() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.getWindow() != null) {
                    setupWindow(dialog.getWindow());
                }
            }
        });
    }

    @Override
    protected View createContentView(Context ctx) {
        FrameLayout root = new FrameLayout(ctx);
        customView = LayoutInflater.from(ctx).inflate(layoutResId, root, false);
        root.addView(customView);
        return root;
    }

    @Override
    protected void setupWindow(Window window) {
        int size = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(size, size);
        switch (align) {
            case TOP:
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                break;
            case BOTTOM:
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                break;
            default:
                window.setGravity(Gravity.CENTER);
                break;
        }
    }

    @Override
    protected void onShown(boolean first) {
        if (first && onBindView != null) {
            onBindView.onBind(this, customView);
        }
    }
}
