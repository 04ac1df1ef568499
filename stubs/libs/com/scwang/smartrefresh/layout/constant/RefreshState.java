// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): the states a refresh layout moves through.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of the stand-in SmartRefreshLayout. Pull-down goes None → PullDownToRefresh →
 * ReleaseToRefresh → RefreshReleased → Refreshing → RefreshFinish → None; load-more goes
 * None → PullUpToLoad → ReleaseToLoad → LoadReleased → Loading → LoadFinish → None.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish
}
