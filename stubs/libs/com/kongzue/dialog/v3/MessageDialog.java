/* Stand-in for Kongzue DialogV3 (not served by any registry): a message dialog with a title, a
 * message, an optional custom view and OK / cancel buttons, over a real android.app.Dialog.
 * A button click calls its OnDialogButtonClickListener and closes the dialog unless the
 * listener returns true. The OK button reads "确定" unless given another text; the cancel button
 * shows only when it has a text. Setters also update a dialog that is already showing. */
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

public class MessageDialog extends BaseDialog {

    /** Gets the custom view once it is inflated and the dialog is showing. */
    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    private String title;
    private String message;
    private String okText = "确定";
    private String cancelText;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;
    private int customLayoutId;
    private OnBindView onBindView;
    private boolean customBound;

    private TextView titleView;
    private TextView messageView;
    private FrameLayout customContainer;
    private View customView;
    private Button okButton;
    private Button cancelButton;

    private MessageDialog(AppCompatActivity context) {
        super(context);
    }

    public static MessageDialog build(AppCompatActivity context) {
        return new MessageDialog(context);
    }

    /** Builds and shows a dialog with the given texts (cancelText null = no cancel button). */
    public static MessageDialog show(AppCompatActivity context, String title, String message,
                                     String okText, String cancelText) {
        MessageDialog dialog = new MessageDialog(context);
        dialog.title = title;
        dialog.message = message;
        if (okText != null) {
            dialog.okText = okText;
        }
        dialog.cancelText = cancelText;
        dialog.show();
        return dialog;
    }

    public MessageDialog setTitle(String title) {
        this.title = title;
        refresh();
        return this;
    }

    /** null = no message line. */
    public MessageDialog setMessage(String message) {
        this.message = message;
        refresh();
        return this;
    }

    public MessageDialog setCustomView(int layoutResId, OnBindView onBindView) {
        this.customLayoutId = layoutResId;
        this.onBindView = onBindView;
        this.customBound = false;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (customContainer != null) {
                    inflateCustomView();
                    if (isShow) {
                        bindCustomView();
                    }
                }
            }
        });
        return this;
    }

    public MessageDialog setOkButton(String okText, OnDialogButtonClickListener listener) {
        this.okText = okText;
        this.okListener = listener;
        refresh();
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        this.okListener = listener;
        return this;
    }

    public MessageDialog setCancelButton(String cancelText, OnDialogButtonClickListener listener) {
        this.cancelText = cancelText;
        this.cancelListener = listener;
        refresh();
        return this;
    }

    public MessageDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    public MessageDialog show() {
        showDialog();
        return this;
    }

    // ---- views

    @Override
    protected View createContentView(Context ctx) {
        DialogSettings.THEME theme = DialogSettings.theme;
        boolean ios = DialogSettings.style == DialogSettings.STYLE.STYLE_IOS;

        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackground(roundBackground(bodyColor(theme), ios ? 12 : 4));
        body.setPadding(0, dp(18), 0, 0);

        titleView = new TextView(ctx);
        titleView.setTextColor(textColor(theme));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(ios ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        titleView.setPadding(dp(20), 0, dp(20), dp(8));
        body.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(ctx);
        messageView.setTextColor(textColor(theme));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(ios ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        messageView.setPadding(dp(20), 0, dp(20), dp(8));
        body.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customContainer = new FrameLayout(ctx);
        body.addView(customContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(ctx);
        line.setBackgroundColor(Color.argb(0x33, 0x80, 0x80, 0x80));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(10);
        body.addView(line, lineParams);

        LinearLayout buttons = new LinearLayout(ctx);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(ios ? Gravity.CENTER : Gravity.END);
        cancelButton = makeButton(ctx, false);
        okButton = makeButton(ctx, true);
        buttons.addView(cancelButton, buttonParams(ios));
        buttons.addView(okButton, buttonParams(ios));
        body.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener == null || !okListener.onClick(MessageDialog.this, v)) {
                    doDismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener == null || !cancelListener.onClick(MessageDialog.this, v)) {
                    doDismiss();
                }
            }
        });

        if (customLayoutId != 0) {
            inflateCustomView();
        }
        updateTexts();
        return body;
    }

    private Button makeButton(Context ctx, boolean ok) {
        Button button = new Button(ctx);
        button.setAllCaps(false);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(ok ? accentColor() : textColor(DialogSettings.theme));
        if (ok) {
            button.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return button;
    }

    private static LinearLayout.LayoutParams buttonParams(boolean ios) {
        return ios ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void inflateCustomView() {
        customContainer.removeAllViews();
        customView = LayoutInflater.from(context).inflate(customLayoutId, customContainer, false);
        customContainer.addView(customView);
        customBound = false;
    }

    private void bindCustomView() {
        if (customView != null && onBindView != null && !customBound) {
            customBound = true;
            onBindView.onBind(this, customView);
        }
    }

    private void updateTexts() {
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        okButton.setText(okText);
        okButton.setVisibility(okText == null ? View.GONE : View.VISIBLE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
    }

    private void refresh() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (titleView != null) {
                    updateTexts();
                }
            }
        });
    }

    @Override
    protected void setupWindow(Window window) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    protected void onShown(boolean first) {
        bindCustomView();
    }
}
