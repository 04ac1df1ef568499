/*
 * Lays out items as a horizontal row of pages, each a rows × columns grid as wide as the
 * RecyclerView, and keeps the horizontal scroll position in offsetX. onLayoutChildren and
 * scrollHorizontallyBy both scrap every attached view and call fill. fill walks all adapter
 * positions, works out page, row and column for each, and lays out only the cells that overlap the
 * viewport. scrollToPosition snaps offsetX to the start of the page holding the position and
 * requests a new layout. The compute*Scroll methods report offset, range and extent in pixels, and
 * PagingScrollHelper derives page numbers from them.
 */
package com.galravio.module_base.view.MyWidgetView.HorizontalPage;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 水平分页网格布局
 * 每页 rows 行 columns 列，一页摆满再摆下一页，页与页水平排列，每页宽度等于 RecyclerView 的宽度；
 * 只摆放当前可见范围内的 item。配合 PagingScrollHelper 按页滑动
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {

    private int rows;//行数
    private int columns;//列数
    private int offsetX = 0;//水平滑动距离

    private final Rect decorRect = new Rect();

    public HorizontalPageLayoutManager(int rows, int columns) {
        // Rows and columns are clamped to at least 1, so onePage is never zero when it is used as
        // a divisor.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    /**
     * 总页数
     */
    private int getPageCount() {
        int onePage = rows * columns;
        // This is ceiling division. For example, 10 items at 2 × 4 gives (10 + 7) / 8 = 2 pages,
        // and 0 items gives 0 pages.
        return (getItemCount() + onePage - 1) / onePage;
    }

    private int getMaxOffset() {
        // With 0 or 1 pages the limit is 0. With 3 pages at width 1080 it is 2160, the left edge
        // of the last page.
        return Math.max(0, (getPageCount() - 1) * getWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears all views and resets the scroll, so items added later start from
        // page 0.
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Nothing is laid out in the pre-layout pass, so no predictive item animations run.
        if (state.isPreLayout()) {
            return;
        }
        // The offset is clamped again because items or width may have shrunk since the last
        // scroll, for example when removals drop the last page.
        offsetX = Math.min(offsetX, getMaxOffset());
        detachAndScrapAttachedViews(recycler);
        fill(recycler);
    }

    /**
     * 摆放与可见范围相交的 item
     */
    private void fill(RecyclerView.Recycler recycler) {
        int width = getWidth();
        int usableWidth = width - getPaddingLeft() - getPaddingRight();
        int usableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the view has been measured, or when padding leaves no room, no children are
        // added.
        if (width <= 0 || usableWidth <= 0 || usableHeight <= 0) {
            return;
        }
        // Integer division leaves the remainder unused at the right and bottom of each page. For
        // example, 1000 px across 3 columns gives 333 px cells and 1 px spare.
        int itemWidth = usableWidth / columns;
        int itemHeight = usableHeight / rows;
        int onePage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            int page = i / onePage;
            int row = (i % onePage) / columns;
            int column = (i % onePage) % columns;
            // For example, with 2 rows, 4 columns, width 1080, no padding and item 9: page 1, row
            // 0, column 1, so left = 1080 + 270 − offsetX.
            int left = page * width + getPaddingLeft() + column * itemWidth - offsetX;
            int top = getPaddingTop() + row * itemHeight;
            // A cell is skipped when it lies entirely left of 0 or starts at or beyond the full
            // width. The test ignores padding.
            if (left + itemWidth <= 0 || left >= width) {
                continue;//不可见
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            calculateItemDecorationsForChild(view, decorRect);
            // The decoration insets are subtracted so that the child plus its decorations exactly
            // fills the cell that layoutDecorated assigns.
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemWidth - decorRect.left - decorRect.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, itemHeight - decorRect.top - decorRect.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(view, left, top, left + itemWidth, top + itemHeight);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset stays between 0 and the last page. Near an edge, consumed is smaller than dx,
        // which tells RecyclerView the edge was reached.
        int newOffset = Math.max(0, Math.min(getMaxOffset(), offsetX + dx));
        int consumed = newOffset - offsetX;
        if (consumed == 0) {
            return 0;
        }
        offsetX = newOffset;
        detachAndScrapAttachedViews(recycler);
        // Views that fill needs again are taken back from the scrap. Anything still in the scrap
        // afterwards has scrolled out of view.
        fill(recycler);
        //回收移出可见范围的 item
        List<RecyclerView.ViewHolder> scrapList = new ArrayList<>(recycler.getScrapList());
        for (RecyclerView.ViewHolder holder : scrapList) {
            recycler.recycleView(holder.itemView);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (getItemCount() == 0) {
            return;
        }
        // The offset becomes the start of the page holding the position. For example, position 9
        // with 8 items per page is page 1, so the offset is 1 × width.
        offsetX = Math.min(getMaxOffset(), position / (rows * columns) * getWidth());
        requestLayout();
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The range counts whole pages, so the last page counts as full even if it is only partly
        // filled.
        return getPageCount() * getWidth();
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getWidth();
    }
}
