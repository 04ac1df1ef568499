// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): a pull-down refresh header.
package com.scwang.smartrefresh.layout.api;

/** A header shown above the content while pulling down and refreshing. */
public interface RefreshHeader extends RefreshInternal {
}
