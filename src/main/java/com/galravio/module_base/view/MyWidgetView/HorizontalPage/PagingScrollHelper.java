/*
 * Makes a horizontally scrolling RecyclerView come to rest on whole pages by installing a fling
 * listener and a scroll listener. A drag records startPage. A fling picks the neighbouring page
 * from the sign of the velocity. If scrolling stops between pages, the nearest page is chosen.
 * scrollToPage clamps the page, reports it and smooth-scrolls to it. isPicked records whether the
 * current gesture already reported a target page. All page arithmetic uses the RecyclerView's
 * width and its computed scroll offset and range.
 */
package com.galravio.module_base.view.MyWidgetView.HorizontalPage;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: RecyclerView 按页滑动
 * 水平滑动的列表松手后滑到一整页(快速滑动翻到相邻页，慢慢拖动停在离得最近的页)，页宽等于 RecyclerView 的宽度。
 * 每次翻页 onPageChange 回调两次：选定目标页时一次，滑动停在该页时一次。
 * 不能水平滑动的布局(如竖直的 GridLayoutManager)不受影响
 */
public class PagingScrollHelper {

    private static final String TAG = "PagingScrollHelper";

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int startPage = 0;//开始拖动时所在页
    private boolean isPicked = false;//本次滑动是否已选定目标页

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    /**
     * Call this once per RecyclerView, because each call adds another scroll listener.
     */
    public void setUpRecycleView(RecyclerView recycleView) {
        mRecyclerView = recycleView;
        mRecyclerView.setOnFlingListener(onFlingListener);
        mRecyclerView.addOnScrollListener(onScrollListener);
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private boolean canPaging() {
        return mRecyclerView != null && mRecyclerView.getLayoutManager() != null
                && mRecyclerView.getLayoutManager().canScrollHorizontally() && mRecyclerView.getWidth() > 0;
    }

    private int getPageCount() {
        int width = mRecyclerView.getWidth();
        // This is ceiling division of range by width. For example, range 3240 at width 1080 gives
        // 3 pages, and the result is never below 1.
        return Math.max(1, (mRecyclerView.computeHorizontalScrollRange() + width - 1) / width);
    }

    /**
     * 滑到第 page 页
     */
    private void scrollToPage(int page) {
        // Clamping keeps a fling past the first or last page on that page.
        page = Math.max(0, Math.min(getPageCount() - 1, page));
        // isPicked is set before the callback so that the later IDLE at this page knows the target
        // was already reported.
        isPicked = true;
        pageChange(page);
        // For example, target page 2 at width 1080 with offset 1500 gives dx = 660.
        int dx = page * mRecyclerView.getWidth() - mRecyclerView.computeHorizontalScrollOffset();
        if (dx == 0) {
            //已在该页，直接停下
            mRecyclerView.stopScroll();
        } else {
            mRecyclerView.smoothScrollBy(dx, 0);
        }
    }

    private void pageChange(int index) {
        Log.d(TAG, "当前页 --> " + index);
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(index);
        }
    }

    private final RecyclerView.OnFlingListener onFlingListener = new RecyclerView.OnFlingListener() {
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (!canPaging()) {
                return false;
            }
            //快速滑动翻到相邻页
            scrollToPage(velocityX > 0 ? startPage + 1 : (velocityX < 0 ? startPage - 1 : startPage));
            return true;
        }
    };

    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (!canPaging()) {
                return;
            }
            int width = recyclerView.getWidth();
            int offset = recyclerView.computeHorizontalScrollOffset();
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                // The page is rounded from the offset. For example, offset 1500 at width 1080 is
                // 1.39, which rounds to page 1.
                startPage = Math.round((float) offset / width);
                isPicked = false;
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // A remainder means scrolling stopped between pages. The smooth scroll that
                // follows ends in another IDLE exactly on a page, which then takes the else
                // branch.
                if (offset % width != 0) {
                    //停在两页之间，滑到最近的一页
                    scrollToPage(Math.round((float) offset / width));
                } else {
                    int page = offset / width;
                    // When no target was picked during this scroll, the extra call keeps the count
                    // at two reports per settle, the same as on the picked path.
                    if (!isPicked) {
                        pageChange(page);
                    }
                    isPicked = false;
                    startPage = page;
                    pageChange(page);
                }
            }
        }
    };
}
