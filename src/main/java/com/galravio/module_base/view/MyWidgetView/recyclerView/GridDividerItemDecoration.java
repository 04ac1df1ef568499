/*
 * Reserves divider space to the right of and below each item in getItemOffsets and paints those
 * strips in onDraw. Both use the same last-column and last-row tests based on adapter position.
 * The column is derived from position modulo span count, so each item is treated as taking one
 * span. A layout manager other than GridLayoutManager counts as a single column.
 */
package com.galravio.module_base.view.MyWidgetView.recyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * description: 网格分割线
 * 每个 item 右边和下边留出 1dp 画分割线，最后一列不画竖线，最后一行不画横线
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint;
    private final int mDividerSize;//分割线宽度

    public GridDividerItemDecoration(Context context) {
        // The divider is at least 1 px even on low-density screens where 1 dp rounds to 0.
        mDividerSize = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics())));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor("#EEEEEE"));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 列数，非网格布局按1列
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // For example, with 3 columns, positions 2, 5 and 8 are last in their row.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // For example, with 3 columns, 7 items give 7 % 3 = 1 and a last row from 6. 9 items give
        // a full last row, also from 6.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        outRect.set(0, 0,
                isLastColumn(position, spanCount) ? 0 : mDividerSize,
                isLastRow(position, spanCount, itemCount) ? 0 : mDividerSize);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (!isLastColumn(position, spanCount)) {
                //竖线
                int left = child.getRight() + params.rightMargin;
                // The vertical strip runs mDividerSize past the child's bottom, so it fills the
                // corner square where it meets the horizontal strip.
                c.drawRect(left, child.getTop(), left + mDividerSize, child.getBottom() + mDividerSize, mPaint);
            }
            if (!isLastRow(position, spanCount, itemCount)) {
                //横线
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal strip spans only the child's width. The corner is left to the
                // vertical strip.
                c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerSize, mPaint);
            }
        }
    }
}
