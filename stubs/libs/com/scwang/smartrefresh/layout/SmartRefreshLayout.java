// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): a small working
// pull-to-refresh / load-more layout written for this project.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * A layout that wraps one content view (a RecyclerView, a NestedScrollView...) with an optional
 * header above it and footer below it.
 * <ul>
 *   <li>Pulling down while the content is at its top moves the content; releasing past the
 *   header's height starts a refresh: {@link OnRefreshListener#onRefresh} is called and the header
 *   stays open until {@link #finishRefresh()}.</li>
 *   <li>Pulling up while the content is at its end, or scrolling the content to its end, starts a
 *   load-more: {@link OnLoadMoreListener#onLoadMore} is called until {@link #finishLoadMore()}.</li>
 *   <li>{@link #autoRefresh()} and {@link #autoLoadMore()} do the same without a finger, at once
 *   (a test uses them as the user's pull).</li>
 *   <li>With no listener set, a refresh ends by itself after 3 s and a load-more after 2 s.</li>
 * </ul>
 * State: {@link #getState()}, {@link #isRefreshing()}, {@link #isLoading()}. The finish calls may
 * come from any thread; they run on the main thread.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final String TAG = "SmartRefreshLayout";
    private static final float DRAG_RATE = 0.5f;
    private static final int DEFAULT_TRIGGER_DP = 60;
    private static final int NO_LISTENER_REFRESH_MS = 3000;
    private static final int NO_LISTENER_LOAD_MS = 2000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultTrigger;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private View mContentView;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private RefreshState mState = RefreshState.None;
    /** Offset of the content: above 0 the header shows, below 0 the footer shows. */
    private int mSpinner;
    private int mHeaderHeight;
    private int mFooterHeight;
    private boolean mHeaderInitialized;
    private boolean mFooterInitialized;
    /** Counts refreshes and loads, so that a late delayed finish does not end a newer one. */
    private int mRefreshSerial;
    private int mLoadSerial;

    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private boolean mIsBeingDragged;
    private boolean mDraggingDown;

    private final RefreshKernel mKernel = new RefreshKernel() {
    };

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Scrolling the content to its end loads more, as the library's auto load-more does.
            if (mState == RefreshState.None && mEnableLoadMore && mLoadMoreListener != null && !mIsBeingDragged
                    && mContentView != null && mContentView.canScrollVertically(-1) && !mContentView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = Math.round(DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
        setClipChildren(true);
    }

    // ------------------------------------------------------------------ setup

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    /** Replaces the header; its view is added behind or in front of the content by its style. */
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null && mRefreshHeader.getView().getParent() == this) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        mHeaderInitialized = false;
        addEdgeView(header);
        return this;
    }

    /** Replaces the footer; its view is added behind or in front of the content by its style. */
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null && mRefreshFooter.getView().getParent() == this) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        mFooterInitialized = false;
        addEdgeView(footer);
        return this;
    }

    private void addEdgeView(RefreshInternal edge) {
        View view = edge.getView();
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() != this) {
            LayoutParams lp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (edge.getSpinnerStyle() == SpinnerStyle.FixedBehind) {
                addView(view, 0, lp);
            } else {
                addView(view, lp);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Headers and footers written in the layout are taken as such; the first other child
        // is the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                mContentView = child;
            }
        }
    }

    private void findContent() {
        if (mContentView != null && mContentView.getParent() == this) {
            return;
        }
        mContentView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!isEdgeView(child)) {
                mContentView = child;
                return;
            }
        }
    }

    private boolean isEdgeView(View child) {
        return (mRefreshHeader != null && mRefreshHeader.getView() == child)
                || (mRefreshFooter != null && mRefreshFooter.getView() == child);
    }

    // ------------------------------------------------------------------ state

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    @Override
    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        Log.d(TAG, "state " + old + " -> " + state);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, old, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, old, state);
        }
    }

    private int headerTrigger() {
        return mHeaderHeight > 0 ? mHeaderHeight : mDefaultTrigger;
    }

    private int footerTrigger() {
        return mFooterHeight > 0 ? mFooterHeight : mDefaultTrigger;
    }

    private int maxDrag(int trigger) {
        return trigger * 5 / 2;
    }

    private void moveSpinner(int spinner, boolean dragging) {
        if (spinner == mSpinner) {
            return;
        }
        int old = mSpinner;
        mSpinner = spinner;
        if (mRefreshHeader != null && (spinner > 0 || old > 0)) {
            int offset = Math.max(spinner, 0);
            int h = headerTrigger();
            mRefreshHeader.onMoving(dragging, offset * 1f / h, offset, h, maxDrag(h));
        }
        if (mRefreshFooter != null && (spinner < 0 || old < 0)) {
            int offset = Math.max(-spinner, 0);
            int h = footerTrigger();
            mRefreshFooter.onMoving(dragging, offset * 1f / h, offset, h, maxDrag(h));
        }
        requestLayout();
        invalidate();
    }

    // ------------------------------------------------------------------ refresh

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        moveSpinner(headerTrigger(), false);
        setState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    private void startRefresh() {
        int h = headerTrigger();
        setState(RefreshState.RefreshReleased);
        if (mRefreshHeader != null) {
            mRefreshHeader.onReleased(this, h, maxDrag(h));
        }
        moveSpinner(h, false);
        mRefreshSerial++;
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator(this, h, maxDrag(h));
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh(NO_LISTENER_REFRESH_MS);
        }
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        final int serial = mRefreshSerial;
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (serial != mRefreshSerial) {
                    return;
                }
                if (mState != RefreshState.Refreshing && mState != RefreshState.RefreshReleased) {
                    return;
                }
                setState(RefreshState.RefreshFinish);
                int wait = mRefreshHeader != null ? mRefreshHeader.onFinish(SmartRefreshLayout.this, true) : 0;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == mRefreshSerial && mState == RefreshState.RefreshFinish) {
                            moveSpinner(0, false);
                            setState(RefreshState.None);
                        }
                    }
                }, wait);
            }
        };
        runOnMain(finish, delayed);
        return this;
    }

    // ------------------------------------------------------------------ load more

    @Override
    public boolean autoLoadMore() {
        if (!mEnableLoadMore || mState != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullUpToLoad);
        moveSpinner(-footerTrigger(), false);
        setState(RefreshState.ReleaseToLoad);
        startLoadMore();
        return true;
    }

    private void startLoadMore() {
        int h = footerTrigger();
        setState(RefreshState.LoadReleased);
        if (mRefreshFooter != null) {
            mRefreshFooter.onReleased(this, h, maxDrag(h));
        }
        moveSpinner(-h, false);
        mLoadSerial++;
        setState(RefreshState.Loading);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator(this, h, maxDrag(h));
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMore(NO_LISTENER_LOAD_MS);
        }
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(0);
    }

    private SmartRefreshLayout finishLoadMore(int delayed) {
        final int serial = mLoadSerial;
        Runnable finish = new Runnable() {
            @Override
            public void run() {
                if (serial != mLoadSerial) {
                    return;
                }
                if (mState != RefreshState.Loading && mState != RefreshState.LoadReleased) {
                    return;
                }
                setState(RefreshState.LoadFinish);
                int wait = mRefreshFooter != null ? mRefreshFooter.onFinish(SmartRefreshLayout.this, true) : 0;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (serial == mLoadSerial && mState == RefreshState.LoadFinish) {
                            moveSpinner(0, false);
                            setState(RefreshState.None);
                        }
                    }
                }, wait);
            }
        };
        runOnMain(finish, delayed);
        return this;
    }

    private void runOnMain(Runnable r, int delayed) {
        if (delayed <= 0 && Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mMainHandler.postDelayed(r, Math.max(delayed, 0));
        }
    }

    // ------------------------------------------------------------------ touch

    private boolean canPullDown() {
        return mEnableRefresh && mState == RefreshState.None
                && (mContentView == null || !mContentView.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return mEnableLoadMore && mState == RefreshState.None
                && (mContentView == null || !mContentView.canScrollVertically(1));
    }

    private boolean startDragIfNeeded(float x, float y) {
        float dx = x - mTouchX;
        float dy = y - mTouchY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
            if (dy > 0 && canPullDown()) {
                mDraggingDown = true;
            } else if (dy < 0 && canPullUp()) {
                mDraggingDown = false;
            } else {
                return false;
            }
            mIsBeingDragged = true;
            mDragStartY = mTouchY + (dy > 0 ? mTouchSlop : -mTouchSlop);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfNeeded(ev.getX(), ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && !startDragIfNeeded(ev.getX(), ev.getY())) {
                    return true;
                }
                onDrag(ev.getX(), ev.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onDrag(float x, float y) {
        int offset = Math.round((y - mDragStartY) * DRAG_RATE);
        if (mDraggingDown) {
            int h = headerTrigger();
            offset = Math.max(0, Math.min(offset, maxDrag(h)));
            moveSpinner(offset, true);
            setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            if (mRefreshHeader != null && mRefreshHeader.isSupportHorizontalDrag() && getWidth() > 0) {
                mRefreshHeader.onHorizontalDrag(x / getWidth(), Math.round(x), getWidth());
            }
        } else {
            int h = footerTrigger();
            offset = Math.min(0, Math.max(offset, -maxDrag(h)));
            moveSpinner(offset, true);
            setState(-offset >= h ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            if (mRefreshFooter != null && mRefreshFooter.isSupportHorizontalDrag() && getWidth() > 0) {
                mRefreshFooter.onHorizontalDrag(x / getWidth(), Math.round(x), getWidth());
            }
        }
    }

    private void onRelease() {
        if (mState == RefreshState.ReleaseToRefresh) {
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            startLoadMore();
        } else if (mState == RefreshState.PullDownToRefresh) {
            setState(RefreshState.PullDownCanceled);
            moveSpinner(0, false);
            setState(RefreshState.None);
        } else if (mState == RefreshState.PullUpToLoad) {
            setState(RefreshState.PullUpCanceled);
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findContent();
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentW = 0;
        int contentH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (isEdgeView(child)) {
                int width = Math.max(MeasureSpec.getSize(widthMeasureSpec) - padH, 0);
                int hSpec = lp.height >= 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                if (child == mContentView) {
                    contentW = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    contentH = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                }
            }
        }
        setMeasuredDimension(resolveSize(contentW + padH, widthMeasureSpec), resolveSize(contentH + padV, heightMeasureSpec));
        initEdges();
    }

    private void initEdges() {
        if (mRefreshHeader != null) {
            int h = mRefreshHeader.getView().getMeasuredHeight();
            if (!mHeaderInitialized || h != mHeaderHeight) {
                mHeaderHeight = h;
                mHeaderInitialized = true;
                mRefreshHeader.onInitialized(mKernel, headerTrigger(), maxDrag(headerTrigger()));
            }
        }
        if (mRefreshFooter != null) {
            int h = mRefreshFooter.getView().getMeasuredHeight();
            if (!mFooterInitialized || h != mFooterHeight) {
                mFooterHeight = h;
                mFooterInitialized = true;
                mRefreshFooter.onInitialized(mKernel, footerTrigger(), maxDrag(footerTrigger()));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                int headerTop = mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Translate
                        || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Scale
                        ? top + Math.max(mSpinner, 0) - h : top;
                child.layout(left, headerTop, left + w, headerTop + h);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                int footerTop = mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Translate
                        || mRefreshFooter.getSpinnerStyle() == SpinnerStyle.Scale
                        ? bottom + Math.min(mSpinner, 0) : bottom - h;
                child.layout(left, footerTop, left + w, footerTop + h);
            } else {
                int cl = left + lp.leftMargin;
                int ct = top + lp.topMargin + (child == mContentView ? mSpinner : 0);
                child.layout(cl, ct, cl + w, ct + h);
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
