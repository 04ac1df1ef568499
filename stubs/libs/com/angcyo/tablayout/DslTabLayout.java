// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayout): a small working tab layout written for this
// project. Its children are the tabs.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A horizontal row of tabs; every child that is not GONE is a tab.
 * <ul>
 *   <li>Clicking a tab selects it (see {@link DslTabLayoutConfig} for the callbacks); the first
 *   layout selects the default tab (the bound pager's page, or the tab_default_index attribute,
 *   or 0) and calls back with no old view.</li>
 *   <li>{@link #getDslSelector()}.selector(...) selects in code.</li>
 *   <li>A pager bound with delegate.ViewPager1Delegate follows the selected tab, and its page
 *   changes select the tab.</li>
 *   <li>Widths: each tab wraps its content, unless equal width is on (every tab gets the same
 *   share of the width) or auto equal width is on (equal shares when the tabs fit). Tabs wider
 *   than the layout scroll sideways, by drag or to show the selected one.</li>
 * </ul>
 * Layout attributes read (app namespace, all optional): tab_item_is_equ_width,
 * tab_item_auto_equ_width, tab_default_index.
 */
public class DslTabLayout extends ViewGroup {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final DslSelector dslSelector;
    private final DslTabIndicator tabIndicator;
    private DslTabLayoutConfig tabLayoutConfig;
    private ViewPagerDelegate viewPagerDelegate;

    private boolean itemIsEquWidth;
    private boolean itemAutoEquWidth;
    private int tabDefaultIndex;

    private int contentWidth;
    private int flowPosition = -1;
    private float flowOffset;
    private boolean pendingDefaultSelect;

    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    private final View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dslSelector.onItemClick(v);
        }
    };

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DslTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            // Only attributes written on the tag itself are read here, since an AttributeSet holds
            // no values from a style or theme; the library reads them with obtainStyledAttributes,
            // which also picks them up from a style.
            itemIsEquWidth = attrs.getAttributeBooleanValue(APP_NS, "tab_item_is_equ_width", false);
            itemAutoEquWidth = attrs.getAttributeBooleanValue(APP_NS, "tab_item_auto_equ_width", false);
            tabDefaultIndex = attrs.getAttributeIntValue(APP_NS, "tab_default_index", 0);
        }
        dslSelector = new DslSelector(this);
        tabIndicator = new DslTabIndicator(this);
        tabLayoutConfig = new DslTabLayoutConfig(this);
    }

    // ------------------------------------------------------------------ API

    /** Runs {@code config} on the layout's config (as the Kotlin receiver lambda), then restyles. */
    public void configTabLayoutConfig(Function1<? super DslTabLayoutConfig, Unit> config) {
        if (tabLayoutConfig == null) {
            tabLayoutConfig = new DslTabLayoutConfig(this);
        }
        config.invoke(tabLayoutConfig);
        dslSelector.updateStyle();
    }

    public DslTabLayoutConfig getTabLayoutConfig() {
        return tabLayoutConfig;
    }

    public DslTabIndicator getTabIndicator() {
        return tabIndicator;
    }

    public DslSelector getDslSelector() {
        return dslSelector;
    }

    public void setItemIsEquWidth(boolean equWidth) {
        itemIsEquWidth = equWidth;
        requestLayout();
    }

    public void setItemAutoEquWidth(boolean autoEquWidth) {
        itemAutoEquWidth = autoEquWidth;
        requestLayout();
    }

    /** Binds a pager (called by the pager delegate's install). */
    public void setupViewPager(ViewPagerDelegate delegate) {
        viewPagerDelegate = delegate;
    }

    /** The bound pager was dragged: the indicator flows between two tabs. */
    public void onPageScrolled(int position, float positionOffset) {
        flowPosition = position;
        flowOffset = positionOffset;
        invalidate();
    }

    /** The bound pager settled on a page: its tab is selected. */
    public void onPageSelected(int position) {
        dslSelector.selector(position, true, true, false, false);
    }

    /** The bound pager stopped moving. */
    public void onPageScrollStateChanged(int state) {
        if (state == 0) {
            flowPosition = -1;
            flowOffset = 0f;
            invalidate();
        }
    }

    // ------------------------------------------------------------------ selection plumbing

    void onSelectorChanged(int fromIndex, int toIndex) {
        flowPosition = -1;
        flowOffset = 0f;
        scrollToTab(toIndex);
        invalidate();
    }

    void dispatchIndexChange(int fromIndex, int toIndex, boolean reselect, boolean fromUser) {
        if (viewPagerDelegate != null) {
            viewPagerDelegate.onSetCurrentItem(fromIndex, toIndex, reselect, fromUser);
        }
    }

    private void scrollToTab(int index) {
        List<View> tabs = dslSelector.getVisibleViewList();
        if (index < 0 || index >= tabs.size() || getWidth() <= 0) {
            return;
        }
        View tab = tabs.get(index);
        int target = (tab.getLeft() + tab.getRight()) / 2 - getWidth() / 2;
        scrollTo(clampScroll(target), 0);
    }

    private int clampScroll(int x) {
        int max = Math.max(0, contentWidth - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(tabClickListener);
        dslSelector.updateStyle();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        dslSelector.onViewRemoved(child);
    }

    // ------------------------------------------------------------------ touch (sideways scroll)

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (contentWidth <= getWidth()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (contentWidth <= getWidth()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(clampScroll(getScrollX() + Math.round(lastX - ev.getX())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ------------------------------------------------------------------ measure / layout / draw

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        List<View> tabs = dslSelector.getVisibleViewList();

        int sum = 0;
        int margins = 0;
        int maxHeight = 0;
        for (View tab : tabs) {
            MarginLayoutParams lp = (MarginLayoutParams) tab.getLayoutParams();
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, padV + lp.topMargin + lp.bottomMargin, lp.height);
            tab.measure(childWidthSpec, childHeightSpec);
            sum += tab.getMeasuredWidth();
            margins += lp.leftMargin + lp.rightMargin;
            maxHeight = Math.max(maxHeight, tab.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }

        int available = widthSize - padH;
        boolean equal = !tabs.isEmpty() && widthMode != MeasureSpec.UNSPECIFIED
                && (itemIsEquWidth || (itemAutoEquWidth && sum + margins <= available));
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : (heightMode == MeasureSpec.AT_MOST ? Math.min(maxHeight + padV, heightSize) : maxHeight + padV);
        if (equal || heightMode != MeasureSpec.EXACTLY) {
            int each = equal ? Math.max(0, (available - margins) / tabs.size()) : 0;
            sum = 0;
            for (View tab : tabs) {
                MarginLayoutParams lp = (MarginLayoutParams) tab.getLayoutParams();
                int w = equal ? each : tab.getMeasuredWidth();
                int childHeightSpec = lp.height == LayoutParams.MATCH_PARENT
                        ? MeasureSpec.makeMeasureSpec(Math.max(0, height - padV - lp.topMargin - lp.bottomMargin), MeasureSpec.EXACTLY)
                        : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                        padV + lp.topMargin + lp.bottomMargin, lp.height);
                tab.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), childHeightSpec);
                sum += tab.getMeasuredWidth();
            }
        }
        contentWidth = sum + margins + padH;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : (widthMode == MeasureSpec.AT_MOST ? Math.min(contentWidth, widthSize) : contentWidth);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int innerHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        List<View> tabs = dslSelector.getVisibleViewList();
        for (View tab : tabs) {
            MarginLayoutParams lp = (MarginLayoutParams) tab.getLayoutParams();
            x += lp.leftMargin;
            int h = tab.getMeasuredHeight();
            int top = getPaddingTop() + lp.topMargin + Math.max(0, (innerHeight - lp.topMargin - lp.bottomMargin - h) / 2);
            tab.layout(x, top, x + tab.getMeasuredWidth(), top + h);
            x += tab.getMeasuredWidth() + lp.rightMargin;
        }
        if (getScrollX() != clampScroll(getScrollX())) {
            scrollTo(clampScroll(getScrollX()), 0);
        }
        if (dslSelector.getDslSelectIndex() < 0 && !tabs.isEmpty() && !pendingDefaultSelect) {
            // The first selection is posted so that its callbacks run after this layout pass.
            pendingDefaultSelect = true;
            post(new Runnable() {
                @Override
                public void run() {
                    pendingDefaultSelect = false;
                    int count = dslSelector.getVisibleViewList().size();
                    if (dslSelector.getDslSelectIndex() >= 0 || count == 0) {
                        return;
                    }
                    int index = viewPagerDelegate != null ? viewPagerDelegate.getCurrentIndex() : tabDefaultIndex;
                    dslSelector.selector(Math.max(0, Math.min(index, count - 1)), true, true, false, false);
                }
            });
        } else {
            scrollToTab(dslSelector.getDslSelectIndex());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!tabIndicator.isForeground()) {
            drawIndicator(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (tabIndicator.isForeground()) {
            drawIndicator(canvas);
        }
    }

    private void drawIndicator(Canvas canvas) {
        List<View> tabs = dslSelector.getVisibleViewList();
        if (flowPosition >= 0) {
            tabIndicator.draw(canvas, tabs, flowPosition, flowOffset);
        } else {
            tabIndicator.draw(canvas, tabs, dslSelector.getDslSelectIndex(), 0f);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
