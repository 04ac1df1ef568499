// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabIndicator): the line drawn under the selected tab.
package com.angcyo.tablayout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The indicator of a {@link DslTabLayout}: a drawable (or a plain color bar) drawn at the selected
 * tab, centred on it.
 * <ul>
 *   <li>width: pixels, MATCH_PARENT for the tab's width, WRAP_CONTENT for its text's width;</li>
 *   <li>style bits: 0x1 top, 0x2 bottom, 0x4 centre; 0x10 draws over the tabs instead of behind;</li>
 *   <li>yOffset moves it away from the edge it sits on (down from the top, up from the bottom);</li>
 *   <li>color tints the drawable, or fills the bar when there is no drawable;</li>
 *   <li>flow: while the bound pager is dragged, the indicator moves between the two tabs.</li>
 * </ul>
 */
public class DslTabIndicator {

    private static final int STYLE_TOP = 0x1;
    private static final int STYLE_BOTTOM = 0x2;
    private static final int STYLE_CENTER = 0x4;
    private static final int STYLE_FOREGROUND = 0x10;

    private final DslTabLayout tabLayout;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable indicatorDrawable;
    private int indicatorWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int indicatorHeight;
    private int indicatorColor = 0;
    private boolean indicatorEnableFlow = false;
    private int indicatorStyle = STYLE_BOTTOM;
    private int indicatorYOffset = 0;

    DslTabIndicator(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
        indicatorHeight = Math.round(3 * tabLayout.getResources().getDisplayMetrics().density);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        indicatorDrawable = drawable == null ? null : drawable.mutate();
        tabLayout.invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        tabLayout.invalidate();
    }

    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        tabLayout.invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        tabLayout.invalidate();
    }

    public void setIndicatorEnableFlow(boolean enable) {
        indicatorEnableFlow = enable;
        tabLayout.invalidate();
    }

    public void setIndicatorStyle(int style) {
        indicatorStyle = style;
        tabLayout.invalidate();
    }

    public void setIndicatorYOffset(int offset) {
        indicatorYOffset = offset;
        tabLayout.invalidate();
    }

    boolean isForeground() {
        return (indicatorStyle & STYLE_FOREGROUND) != 0;
    }

    private int widthFor(View item) {
        if (indicatorWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            return item.getWidth();
        }
        if (indicatorWidth == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (item instanceof TextView) {
                CharSequence text = ((TextView) item).getText();
                return Math.round(((TextView) item).getPaint().measureText(text == null ? "" : text.toString()));
            }
            return item.getWidth() - item.getPaddingLeft() - item.getPaddingRight();
        }
        return indicatorWidth;
    }

    /**
     * Draws at the tab {@code index}, or between {@code index} and {@code index + 1} by
     * {@code offset} when flow is on.
     */
    void draw(Canvas canvas, java.util.List<View> tabs, int index, float offset) {
        if (indicatorStyle == 0 || index < 0 || index >= tabs.size() || indicatorHeight <= 0) {
            return;
        }
        View item = tabs.get(index);
        float centerX = (item.getLeft() + item.getRight()) / 2f;
        float width = widthFor(item);
        if (indicatorEnableFlow && offset > 0f && index + 1 < tabs.size()) {
            View next = tabs.get(index + 1);
            centerX += ((next.getLeft() + next.getRight()) / 2f - centerX) * offset;
            width += (widthFor(next) - width) * offset;
        }
        int top;
        if ((indicatorStyle & STYLE_TOP) != 0) {
            top = tabLayout.getPaddingTop() + indicatorYOffset;
        } else if ((indicatorStyle & STYLE_CENTER) != 0) {
            top = (tabLayout.getHeight() - indicatorHeight) / 2 + indicatorYOffset;
        } else {
            top = tabLayout.getHeight() - tabLayout.getPaddingBottom() - indicatorHeight - indicatorYOffset;
        }
        int left = Math.round(centerX - width / 2f);
        int right = Math.round(centerX + width / 2f);
        if (indicatorDrawable != null) {
            if (indicatorColor != 0) {
                indicatorDrawable.setTint(indicatorColor);
            }
            indicatorDrawable.setBounds(left, top, right, top + indicatorHeight);
            indicatorDrawable.draw(canvas);
        } else if (indicatorColor != 0) {
            paint.setColor(indicatorColor);
            canvas.drawRect(left, top, right, top + indicatorHeight, paint);
        }
    }
}
