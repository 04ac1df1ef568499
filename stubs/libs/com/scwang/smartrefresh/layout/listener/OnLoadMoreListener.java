// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): load-more callback.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a load-more starts; the receiver ends it with finishLoadMore. */
public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
