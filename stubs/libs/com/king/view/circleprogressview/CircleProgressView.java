/* Stand-in for CircleProgressView (not served by any registry): a progress ring. It keeps the
 * progress (0..100) and draws a grey ring, an arc of progress/100 of the circle from the top,
 * clockwise, and the percentage in the middle. setProgress may be called from any thread. */
package com.king.view.circleprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    /**
     * The maximum is fixed at 100 in this stub, while the library's view lets the maximum be set.
     */
    private static final int MAX = 100;

    private volatile int progress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        // This stub ignores attrs, so stroke width, colours and text size are fixed here; the
        // library's view reads them from its own styled XML attributes.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x2B, 0x93, 0xFF));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** progress in percent; values outside 0..100 are clamped. */
    public void setProgress(int progress) {
        int p = Math.max(0, Math.min(MAX, progress));
        if (p != this.progress) {
            this.progress = p;
            postInvalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (80 * getResources().getDisplayMetrics().density);
        int w = resolveSize(fallback, widthMeasureSpec);
        int h = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - stroke;
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, arcPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(progress + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
