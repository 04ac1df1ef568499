// Stand-in for SmartRefreshLayout v1 (com.scwang.smartrefresh.layout): a pull-up load-more footer.
package com.scwang.smartrefresh.layout.api;

/** A footer shown below the content while pulling up and loading more. */
public interface RefreshFooter extends RefreshInternal {
}
