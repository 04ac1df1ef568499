// Stand-in for DslTabLayout (com.angcyo.tablayout.DslSelector): single selection among a DslTabLayout's tabs.
package com.angcyo.tablayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps which tab of a {@link DslTabLayout} is selected. Indexes count the children that are not
 * GONE. One tab is selected at a time; selecting another deselects the old one.
 */
public class DslSelector {

    private final DslTabLayout tabLayout;
    /** The selected tab, or null before the first selection or after it was removed. */
    private View selectView;

    DslSelector(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    List<View> getVisibleViewList() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            View child = tabLayout.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                list.add(child);
            }
        }
        return list;
    }

    /** The selected index, or -1 when no tab is selected. */
    public int getDslSelectIndex() {
        return selectView == null ? -1 : getVisibleViewList().indexOf(selectView);
    }

    /**
     * Selects the tab at {@code index}.
     *
     * @param select      true to select (a single-select layout cannot deselect its tab)
     * @param notify      false changes the selection without calling back or moving the pager
     * @param fromUser    passed on to the callbacks
     * @param forceNotify calls back even when the tab is already selected (as a reselect)
     */
    public void selector(int index, boolean select, boolean notify, boolean fromUser, boolean forceNotify) {
        List<View> views = getVisibleViewList();
        if (index < 0 || index >= views.size() || !select) {
            return;
        }
        int fromIndex = getDslSelectIndex();
        View fromView = fromIndex >= 0 ? views.get(fromIndex) : null;
        View toView = views.get(index);
        boolean reselect = fromIndex == index;
        if (reselect && !forceNotify && !(notify && fromUser)) {
            return;
        }
        selectView = toView;
        updateStyle();
        tabLayout.onSelectorChanged(fromIndex, index);
        if (notify) {
            tabLayout.getTabLayoutConfig().notifySelectViewChange(fromView, Collections.singletonList(toView), reselect, fromUser);
            tabLayout.dispatchIndexChange(fromIndex, index, reselect, fromUser);
        }
    }

    /** A click on a tab: asks onSelectItemView, then selects. */
    void onItemClick(View itemView) {
        int index = getVisibleViewList().indexOf(itemView);
        if (index < 0) {
            return;
        }
        if (tabLayout.getTabLayoutConfig().interceptSelectItemView(itemView, index, true, true)) {
            return;
        }
        selector(index, true, true, true, false);
    }

    void onViewRemoved(View child) {
        if (child == selectView) {
            selectView = null;
        }
    }

    /** Re-applies the selected and unselected style to every tab. */
    void updateStyle() {
        List<View> views = getVisibleViewList();
        DslTabLayoutConfig config = tabLayout.getTabLayoutConfig();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            boolean selected = view == selectView;
            view.setSelected(selected);
            config.onUpdateItemStyle(view, i, selected);
        }
    }
}
