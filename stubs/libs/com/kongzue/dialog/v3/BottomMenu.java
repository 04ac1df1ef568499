/* Stand-in for Kongzue DialogV3 (not served by any registry): a menu that slides up from the
 * bottom, over a real android.app.Dialog: an optional title, one TextView per item and a
 * "取消" button. Tapping an item calls OnMenuItemClickListener.onClick(text, index) and closes
 * the menu. The title and its TextInfo may be set after show(). */
package com.kongzue.dialog.v3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;

public class BottomMenu extends BaseDialog {

    private final String[] items;
    private final OnMenuItemClickListener listener;
    private String title;
    private TextInfo titleTextInfo;
    private TextView titleView;

    private BottomMenu(AppCompatActivity context, String[] items, OnMenuItemClickListener listener) {
        super(context);
        this.items = items == null ? new String[0] : items.clone();
        this.listener = listener;
    }

    public static BottomMenu show(AppCompatActivity context, String[] items, OnMenuItemClickListener listener) {
        BottomMenu menu = new BottomMenu(context, items, listener);
        menu.showDialog();
        return menu;
    }

    public BottomMenu setTitle(String title) {
        this.title = title;
        refreshTitle();
        return this;
    }

    public BottomMenu setMenuTitleTextInfo(TextInfo textInfo) {
        this.titleTextInfo = textInfo;
        refreshTitle();
        return this;
    }

    private void refreshTitle() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (titleView == null) {
                    return;
                }
                titleView.setText(title);
                titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
                titleView.setTextColor(Color.GRAY);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                titleView.setTypeface(Typeface.DEFAULT);
                if (titleTextInfo != null) {
                    if (titleTextInfo.getFontSize() > 0) {
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextInfo.getFontSize());
                    }
                    if (titleTextInfo.isFontColorSet()) {
                        titleView.setTextColor(titleTextInfo.getFontColor());
                    }
                    titleView.setTypeface(titleTextInfo.isBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                }
            }
        });
    }

    @Override
    protected View createContentView(Context ctx) {
        DialogSettings.THEME theme = DialogSettings.theme;
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(10), 0, dp(10), dp(10));

        LinearLayout card = new LinearLayout(ctx);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(roundBackground(bodyColor(theme), 12));

        titleView = new TextView(ctx);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(16), dp(12), dp(16), dp(12));
        card.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                View line = new View(ctx);
                line.setBackgroundColor(Color.argb(0x33, 0x80, 0x80, 0x80));
                list.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            final int index = i;
            final String text = items[i];
            TextView item = new TextView(ctx);
            item.setText(text);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(accentColor());
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setPadding(dp(16), dp(14), dp(16), dp(14));
            item.setClickable(true);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(text, index);
                    }
                    doDismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scroll = new ScrollView(ctx);
        scroll.addView(list);
        card.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(card, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView cancel = new TextView(ctx);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextColor(accentColor());
        cancel.setTypeface(Typeface.DEFAULT_BOLD);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setPadding(dp(16), dp(14), dp(16), dp(14));
        cancel.setBackground(roundBackground(bodyColor(theme), 12));
        cancel.setClickable(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        // The title view exists now: show what was set before the first show.
        refreshTitle();
        return root;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }
}
