// Stand-in for DslTabLayout (com.angcyo.tablayout.DslTabLayoutConfig): the tab layout's style and selection callbacks.
package com.angcyo.tablayout;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Style and callbacks of a {@link DslTabLayout}.
 * <ul>
 *   <li>Style: a tab that is a TextView gets the select / deselect text color, and bold text when
 *   selected if text bold is on. With gradient scale on, a selected tab is scaled to the max scale
 *   and the others to the min scale (0.8).</li>
 *   <li>onSelectItemView(itemView, index, select, fromUser) is asked before a click selects a tab:
 *   returning true keeps the click from selecting. Selections made in code are not asked.</li>
 *   <li>onSelectViewChange(fromView, selectViewList, reselect, fromUser) is told after a selection;
 *   fromView is null on the first one.</li>
 * </ul>
 * Function types are the Kotlin ones, as the library's Kotlin properties are seen from Java.
 */
public class DslTabLayoutConfig {

    private final DslTabLayout tabLayout;

    private int tabSelectColor = Color.parseColor("#333333");
    private int tabDeselectColor = Color.parseColor("#999999");
    private boolean tabEnableTextBold = false;
    private boolean tabEnableGradientScale = false;
    private float tabMinScale = 0.8f;
    private float tabMaxScale = 1.2f;

    private Function4<? super View, ? super List<? extends View>, ? super Boolean, ? super Boolean, Unit> onSelectViewChange;
    private Function4<? super View, ? super Integer, ? super Boolean, ? super Boolean, Boolean> onSelectItemView;

    public DslTabLayoutConfig(DslTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setTabSelectColor(int color) {
        tabSelectColor = color;
        tabLayout.getDslSelector().updateStyle();
    }

    public void setTabDeselectColor(int color) {
        tabDeselectColor = color;
        tabLayout.getDslSelector().updateStyle();
    }

    public void setTabEnableTextBold(boolean enable) {
        tabEnableTextBold = enable;
        tabLayout.getDslSelector().updateStyle();
    }

    public void setTabEnableGradientScale(boolean enable) {
        tabEnableGradientScale = enable;
        tabLayout.getDslSelector().updateStyle();
    }

    public void setTabMaxScale(float scale) {
        tabMaxScale = scale;
        tabLayout.getDslSelector().updateStyle();
    }

    public void setOnSelectViewChange(Function4<? super View, ? super List<? extends View>, ? super Boolean, ? super Boolean, Unit> callback) {
        onSelectViewChange = callback;
    }

    public void setOnSelectItemView(Function4<? super View, ? super Integer, ? super Boolean, ? super Boolean, Boolean> callback) {
        onSelectItemView = callback;
    }

    /** Applies the style of a selected or unselected tab. */
    void onUpdateItemStyle(View itemView, int index, boolean select) {
        if (itemView instanceof TextView) {
            TextView textView = (TextView) itemView;
            textView.setTextColor(select ? tabSelectColor : tabDeselectColor);
            if (tabEnableTextBold) {
                textView.getPaint().setFakeBoldText(select);
                textView.invalidate();
            } else if (textView.getPaint().isFakeBoldText()) {
                textView.getPaint().setFakeBoldText(false);
                textView.invalidate();
            }
        }
        if (tabEnableGradientScale) {
            float scale = select ? tabMaxScale : tabMinScale;
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        } else if (itemView.getScaleX() != 1f || itemView.getScaleY() != 1f) {
            itemView.setScaleX(1f);
            itemView.setScaleY(1f);
        }
    }

    /** @return true if the callback keeps a click from selecting the tab */
    boolean interceptSelectItemView(View itemView, int index, boolean select, boolean fromUser) {
        if (onSelectItemView == null) {
            return false;
        }
        Boolean intercept = onSelectItemView.invoke(itemView, index, select, fromUser);
        return intercept != null && intercept;
    }

    void notifySelectViewChange(View fromView, List<View> selectViewList, boolean reselect, boolean fromUser) {
        if (onSelectViewChange != null) {
            onSelectViewChange.invoke(fromView, selectViewList, reselect, fromUser);
        }
    }
}
