// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): the handle a header or footer gets on its layout.
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

/** Passed to {@link RefreshInternal#onInitialized}; gives the header or footer its layout. */
public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();
}
