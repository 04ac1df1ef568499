/*
 * Pages a RecyclerView one item at a time and reports page events to an OnViewPagerListener.
 * Attaching to a window wires in a PagerSnapHelper and registers this manager for child attach and
 * detach callbacks. When scrolling stops, the snapped item's position and whether it is the last
 * item are reported as selected. A newly attached child at position 0 is also reported as
 * selected, and each detached child is reported as released, with a direction taken from the last
 * vertical scroll delta. With no listener set, every report is skipped.
 */
package com.galravio.module_douyin.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DouYinLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener{

    private OnViewPagerListener mOnViewPagerListener;
    private PagerSnapHelper mPagerSnapHelper;
    /**
     * Holds the dy from the most recent scrollVerticallyBy; it starts at 0, so a detach before any
     * scroll is reported as the non-negative case.
     */
    private int mDrift;//位移，用来判断移动方向


    public DouYinLayoutManager(Context context) {
        super(context);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public DouYinLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    public DouYinLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPagerSnapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        // Registering here is what makes the child attach and detach callbacks below fire at all.
        recyclerView.addOnChildAttachStateChangeListener(this);
        mPagerSnapHelper.attachToRecyclerView(recyclerView);

        super.onAttachedToWindow(recyclerView);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // The first item has no scroll to go idle after, so it is reported when it attaches, with
        // the last-item flag always false, even in a one-item list.
        if (getPosition(view) == 0) {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageSelected(getPosition(view), false);
            }
        }
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        mOnViewPagerListener = onViewPagerListener;
    }

    @Override
    public void onScrollStateChanged(int state) {

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            int position = getPosition(mPagerSnapHelper.findSnapView(this));

            if (mOnViewPagerListener != null) {
                // The flag is true only on the final item, e.g. with 10 items, snapping to
                // position 9.
                mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }

        super.onScrollStateChanged(state);
    }

    @Override
    public boolean canScrollVertically() {
        // Returns true whatever orientation the constructor was given.
        return true;
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        // A zero or positive drift is reported as true and a negative one as false.
        if (mDrift >= 0) {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageRelease(true, getPosition(view));
            }
        } else {
            if (mOnViewPagerListener != null) {
                mOnViewPagerListener.onPageRelease(false, getPosition(view));
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating because views recycled during this scroll detach inside the
        // super call, and their release reports read this value.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

}
