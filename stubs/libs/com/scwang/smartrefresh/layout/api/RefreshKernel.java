// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): the handle a header or footer gets on its layout.
package com.scwang.smartrefresh.layout.api;

/** Passed to {@link RefreshInternal#onInitialized}; the headers and footers here ask nothing of it. */
public interface RefreshKernel {
}
