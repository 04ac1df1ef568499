// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): refresh callback.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a refresh starts; the receiver ends it with finishRefresh. */
public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
