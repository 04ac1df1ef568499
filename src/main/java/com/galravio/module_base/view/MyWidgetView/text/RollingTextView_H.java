/*
 * Single-line text view that scrolls its text sideways whenever the text is wider than the view,
 * with no need for the user to focus it.
 */
package com.galravio.module_base.view.MyWidgetView.text;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * description: 水平滚动(跑马灯)文字
 * 单行显示，文字超出宽度时一直水平滚动，不需要获取焦点
 */
public class RollingTextView_H extends AppCompatTextView {

    public RollingTextView_H(Context context) {
        this(context, null);
    }

    public RollingTextView_H(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);//一直滚动
        setHorizontallyScrolling(true);
        // Marquee scrolling runs only on a selected view, so selecting it here starts the scroll,
        // together with isFocused below.
        setSelected(true);
    }

    /**
     * 跑马灯只在有焦点时滚动，这里始终认为有焦点
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
