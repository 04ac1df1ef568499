// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): the layout as the listeners see it.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/** The refresh layout as handed to the listeners and to headers and footers. */
public interface RefreshLayout {

    /** Ends a refresh now. */
    RefreshLayout finishRefresh();

    /** Ends a refresh after {@code delayed} milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a load-more now. */
    RefreshLayout finishLoadMore();

    /** Starts a refresh as if the user had pulled down; false if it cannot start now. */
    boolean autoRefresh();

    /** Starts a load-more as if the user had pulled up; false if it cannot start now. */
    boolean autoLoadMore();

    @NonNull
    RefreshState getState();

    boolean isRefreshing();

    boolean isLoading();
}
