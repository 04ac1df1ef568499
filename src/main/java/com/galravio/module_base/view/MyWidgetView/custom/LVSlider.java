/*
 * Draws a level picker by hand: totalLv dots evenly spaced along a line, the selected dot larger
 * and in the accent colour, and an optional label under each dot. getLvX maps a level to its x
 * position and is shared by onDraw and getNearLv, so touch hit-testing always matches what is
 * drawn. Touches select the nearest level through selectLv, which calls the listener only when the
 * level actually changes. setLv and setinitLv take 1-based levels, store them 0-based and never
 * call the listener.
 */
package com.galravio.module_base.view.MyWidgetView.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 等级选择条(字号设置等)
 * 一条横线上等距画出总等级个圆点，圆点下方是等级文字，当前等级画成大圆；
 * 按下或滑动时选中离手指最近的等级，等级变化时回调 OnChangeListener(从0开始)
 */
public class LVSlider extends View {

    private static final String TAG = "LVSlider";

    /**
     * This is at least 1 after setLv. It is used as a divisor in getLvX only when it is above 1.
     */
    private int totalLv = 1;//总等级
    /**
     * The selected level, kept between 0 and totalLv − 1.
     */
    private int nowLv = 0;//当前等级(从0开始)
    /**
     * If there are fewer labels than levels, the later dots have no text. Extra labels are never
     * drawn.
     */
    private List<String> lvMsg = new ArrayList<>();//等级文字
    private OnChangeListener onChangeListener;

    private Paint linePaint;
    private Paint pointPaint;
    private Paint selectPaint;
    private Paint textPaint;

    public interface OnChangeListener {
        /**
         * @param lv 当前选中等级(从0开始)
         */
        void onChange(int lv);
    }

    public LVSlider(Context context) {
        this(context, null);
    }

    public LVSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#CCCCCC"));
        linePaint.setStrokeWidth(dp(1));
        pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pointPaint.setColor(Color.parseColor("#CCCCCC"));
        selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectPaint.setColor(Color.parseColor("#5B82E4"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param total 总等级
     * @param def   默认等级(1-总等级)
     */
    public void setLv(int total, int def) {
        totalLv = Math.max(1, total);
        // For example, total 5 with def 3 gives nowLv 2. def 0 clamps to 0 and def 9 clamps to 4.
        nowLv = Math.max(0, Math.min(totalLv - 1, def - 1));
        invalidate();
    }

    /**
     * 等级文字，按等级顺序
     */
    public void setLvMsg(List<String> msg) {
        // The list is stored as given, not copied. null is treated as having no labels.
        lvMsg = msg == null ? new ArrayList<String>() : msg;
        invalidate();
    }

    /**
     * 初始选中等级(1-总等级)，不回调
     */
    public void setinitLv(int lv) {
        nowLv = Math.max(0, Math.min(totalLv - 1, lv - 1));
        invalidate();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    /**
     * 第 lv 个等级圆点的横坐标
     */
    private float getLvX(int lv) {
        // Each end is inset by 10 dp so the selected dot, with its 10 dp radius, is not clipped at
        // the first or last level.
        float left = getPaddingLeft() + dp(10);
        float right = getWidth() - getPaddingRight() - dp(10);
        if (totalLv <= 1) {
            return (left + right) / 2;
        }
        // For example, with a 400 px width, no padding and dp(10) = 30: left = 30, right = 370,
        // and with 5 levels level 2 sits at 30 + 340 × 2 / 4 = 200.
        return left + (right - left) * lv / (totalLv - 1);
    }

    private float getLineY() {
        // The line sits 10 dp below the top padding so the large dot's top edge stays inside the
        // view.
        return getPaddingTop() + dp(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getLineY();
        // With a single level, both ends are the centre and the line has zero length.
        canvas.drawLine(getLvX(0), y, getLvX(totalLv - 1), y, linePaint);
        for (int i = 0; i < totalLv; i++) {
            float x = getLvX(i);
            if (i == nowLv) {
                canvas.drawCircle(x, y, dp(10), selectPaint);
            } else {
                canvas.drawCircle(x, y, dp(5), pointPaint);
            }
            if (i < lvMsg.size()) {
                // The label baseline is 32 dp below the line, below the largest dot.
                canvas.drawText(lvMsg.get(i), x, y + dp(32), textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled slider returns false, so the touch goes on to other views.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Handling ACTION_DOWN and returning true makes the following MOVE and UP events
                // arrive here, so dragging keeps selecting the nearest level.
                selectLv(getNearLv(event.getX()));
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // performClick runs on release so click listeners and accessibility see a
                    // click.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * 离横坐标 x 最近的等级
     */
    private int getNearLv(float x) {
        int near = 0;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < totalLv; i++) {
            float d = Math.abs(getLvX(i) - x);
            // The comparison is strict, so a touch exactly midway between two dots picks the lower
            // level.
            if (d < min) {
                min = d;
                near = i;
            }
        }
        return near;
    }

    private void selectLv(int lv) {
        // Repeated selections are ignored, so a drag inside one level's zone does not call the
        // listener again.
        if (lv == nowLv) {
            return;
        }
        nowLv = lv;
        Log.d(TAG, "选中等级 --> " + lv);
        invalidate();
        if (onChangeListener != null) {
            onChangeListener.onChange(lv);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
