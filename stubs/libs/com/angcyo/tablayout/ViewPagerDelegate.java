// Stand-in for DslTabLayout (com.angcyo.tablayout): what the tab layout asks of a bound pager.
package com.angcyo.tablayout;

/** A pager bound to a {@link DslTabLayout}; see delegate.ViewPager1Delegate. */
public interface ViewPagerDelegate {

    /** The pager's current page. */
    int getCurrentIndex();

    /** A tab was selected: the pager moves to {@code toIndex}. */
    void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser);
}
