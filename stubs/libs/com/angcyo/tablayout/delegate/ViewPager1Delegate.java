// Stand-in for DslTabLayout (com.angcyo.tablayout.delegate.ViewPager1Delegate): binds an androidx ViewPager
// to a DslTabLayout in both directions.
package com.angcyo.tablayout.delegate;

import androidx.viewpager.widget.ViewPager;

import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.ViewPagerDelegate;

/**
 * Selecting a tab moves the pager to that page; settling on a page selects its tab; dragging the
 * pager makes the indicator flow. Installed from Java as the Kotlin companion is seen:
 * {@code ViewPager1Delegate.Companion.install(viewPager, tabLayout)}.
 */
public class ViewPager1Delegate implements ViewPager.OnPageChangeListener, ViewPagerDelegate {

    public static final Companion Companion = new Companion();

    private final ViewPager viewPager;
    private final DslTabLayout dslTabLayout;

    public ViewPager1Delegate(ViewPager viewPager, DslTabLayout dslTabLayout) {
        this.viewPager = viewPager;
        this.dslTabLayout = dslTabLayout;
        viewPager.addOnPageChangeListener(this);
        if (dslTabLayout != null) {
            dslTabLayout.setupViewPager(this);
        }
    }

    @Override
    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onSetCurrentItem(int fromIndex, int toIndex, boolean reselect, boolean fromUser) {
        if (!reselect && viewPager.getCurrentItem() != toIndex) {
            viewPager.setCurrentItem(toIndex, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (dslTabLayout != null) {
            dslTabLayout.onPageScrolled(position, positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (dslTabLayout != null) {
            dslTabLayout.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (dslTabLayout != null) {
            dslTabLayout.onPageScrollStateChanged(state);
        }
    }

    /** The Kotlin companion object. */
    public static final class Companion {

        private Companion() {
        }

        public ViewPager1Delegate install(ViewPager viewPager, DslTabLayout dslTabLayout) {
            return new ViewPager1Delegate(viewPager, dslTabLayout);
        }
    }
}
