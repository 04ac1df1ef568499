/* Stand-in for the FloatingView library (not served by any registry): the floating container.
 * A FrameLayout that follows the finger: DOWN remembers the touch point, MOVE moves the view by
 * the distance moved (kept inside its parent), UP ends the drag. */
package com.imuxuan.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class FloatingMagnetView extends FrameLayout {

    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = downX + event.getRawX() - downRawX;
                float y = downY + event.getRawY() - downRawY;
                if (getParent() instanceof View) {
                    View parent = (View) getParent();
                    if (parent.getWidth() > 0) {
                        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    }
                    if (parent.getHeight() > 0) {
                        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                    }
                }
                setX(x);
                setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
