// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): what the layout calls on a header or footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * The calls the stand-in SmartRefreshLayout makes on its header and footer, in this order:
 * onInitialized when it is set and measured, onStateChanged on every state change, onMoving while
 * the spinner moves, onReleased when the finger lifts past the trigger, onStartAnimator when the
 * refresh or load starts, and onFinish when it ends (the returned milliseconds are how long the
 * layout waits before it closes).
 */
public interface RefreshInternal {

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight);

    /**
     * @param isDragging true while a finger drags, false while the layout moves the spinner itself
     * @param percent    offset / height (1 at the trigger point)
     * @param offset     the spinner offset in pixels (always positive here)
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** @return how many milliseconds the finish state is shown before the layout closes */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);

    /** Called while dragging when {@link #isSupportHorizontalDrag()} is true. */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);
}
