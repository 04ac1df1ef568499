/*
 * Builds a title prefixed with a "置顶" tag drawn as a rounded outline in the theme colour. A
 * TopTagSpan replaces how the tag text is normally drawn, and a space and the title follow it. The
 * span measures and draws with a copied paint at 75% of the line's text size, and centres the
 * outline and its text vertically on the line.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.galravio.module_base.MyApp.AppResource;

/**
 * description: TextView 文字工具类
 */
public class TextViewUtils {
    private static final String TOP_TAG = "置顶";

    /**
     * 标题前加"置顶"标记(主题色圆角边框的小标签)
     *
     * @return "置顶 " + 标题，其中"置顶"带标签样式
     */
    public static CharSequence showTopImage(Context context, String title) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(TOP_TAG);
        // Density scales the span's sizes to pixels: padding is 3 × density, the stroke and
        // vertical inset are 1 × density, and the corner radius is 2 × density.
        builder.setSpan(new TopTagSpan(ContextCompat.getColor(context, AppResource.AppColor.app_theme_color),
                        context.getResources().getDisplayMetrics().density),
                0, TOP_TAG.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(" ");
        // A null title still yields the tag followed by a space.
        if (title != null) {
            builder.append(title);
        }
        return builder;
    }

    /**
     * 置顶标签：圆角边框 + 小号文字，颜色为主题色
     */
    private static class TopTagSpan extends ReplacementSpan {
        private final int color;
        private final float density;

        TopTagSpan(int color, float density) {
            this.color = color;
            this.density = density;
        }

        private float padding() {
            return 3 * density;
        }

        private Paint tagPaint(Paint paint) {
            // Works on a copy, so resizing and recolouring never touch the paint that draws the
            // rest of the line.
            Paint tagPaint = new Paint(paint);
            tagPaint.setTextSize(paint.getTextSize() * 0.75f);
            tagPaint.setColor(color);
            tagPaint.setAntiAlias(true);
            return tagPaint;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                // Reports the line's own font metrics, so the tag leaves the line height
                // unchanged.
                paint.getFontMetricsInt(fm);
            }
            // At density 3, the padding adds 9 × 2 = 18 px to the width of the shrunken text.
            return Math.round(tagPaint(paint).measureText(text, start, end) + padding() * 2);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Paint tagPaint = tagPaint(paint);
            Paint.FontMetrics tagMetrics = tagPaint.getFontMetrics();
            float width = tagPaint.measureText(text, start, end) + padding() * 2;
            float centerY = y + (paint.getFontMetrics().ascent + paint.getFontMetrics().descent) / 2;
            float textHeight = tagMetrics.descent - tagMetrics.ascent;
            RectF rect = new RectF(x, centerY - textHeight / 2 - density, x + width, centerY + textHeight / 2 + density);
            //边框
            tagPaint.setStyle(Paint.Style.STROKE);
            tagPaint.setStrokeWidth(density);
            canvas.drawRoundRect(rect, 2 * density, 2 * density, tagPaint);
            //文字
            tagPaint.setStyle(Paint.Style.FILL);
            // Places the midpoint of the smaller text's ascent and descent on centerY, so the text
            // sits centred inside the outline.
            float baseline = centerY - (tagMetrics.ascent + tagMetrics.descent) / 2;
            canvas.drawText(text, start, end, x + padding(), baseline, tagPaint);
        }
    }
}
