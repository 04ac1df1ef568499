/*
 * Configures a DslTabLayout with the app's tab colors, an indicator and one centered TextView per
 * title. The two preset methods take colors from AppResource and differ only in indicator width,
 * text size and padding. setTabStyle takes every value as a parameter, resolving sizes through
 * DimenUtils.getPX. Every method appends its tabs after any views already in the layout.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.angcyo.tablayout.DslTabIndicator;
import com.angcyo.tablayout.DslTabLayout;
import com.angcyo.tablayout.DslTabLayoutConfig;
import com.galravio.module_base.MyApp.AppResource;
import com.galravio.module_base.R;

import java.util.List;

public class DslTabUtils {

    /**
     * Preset with a fixed 10dp indicator, 18sp text and 11dp side padding. context must be an
     * AppCompatActivity, because the text-size lookup casts it. The optional flag: if absent, the
     * layout's width mode is left as it is; true turns on automatic equal width; false turns off
     * both equal-width modes.
     */
    public static void setTabDataDefault(Context context, DslTabLayout dslTabLayout, List<String> tabList, boolean... use_IsEquWidth) {
        if (use_IsEquWidth != null && use_IsEquWidth.length > 0) {
            if (use_IsEquWidth[0]) {
                dslTabLayout.setItemAutoEquWidth(true);
            } else {
                dslTabLayout.setItemAutoEquWidth(false);
                dslTabLayout.setItemIsEquWidth(false);
            }
        }

        DslTabLayoutConfig tabLayoutConfig = dslTabLayout.getTabLayoutConfig();
        if (tabLayoutConfig != null) {
            // Color.parseColor throws on a malformed string. Gradient scaling is enabled with its
            // max scale set to 0.9.
            tabLayoutConfig.setTabSelectColor(Color.parseColor(AppResource.AppColor.tab_SelectColor));
            tabLayoutConfig.setTabDeselectColor(Color.parseColor(AppResource.AppColor.tab_UnSelectColor));
            tabLayoutConfig.setTabEnableTextBold(true);
            tabLayoutConfig.setTabEnableGradientScale(true);
            tabLayoutConfig.setTabMaxScale(0.9f);
        }

        DslTabIndicator dslTabIndicator = dslTabLayout.getTabIndicator();
        dslTabIndicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.tab_indicator));
        // Width and height are dimen resource ids converted to pixels by DimenUtils.
        dslTabIndicator.setIndicatorWidth(DimenUtils.getInstance().getPX(R.dimen.dp_10));
        dslTabIndicator.setIndicatorHeight(DimenUtils.getInstance().getPX(R.dimen.dp_2));
        dslTabIndicator.setIndicatorColor(Color.parseColor(AppResource.AppColor.tab_LineColor));
        dslTabIndicator.setIndicatorEnableFlow(true);
        dslTabIndicator.setIndicatorStyle(18);

        for (int i = 0; i < tabList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(tabList.get(i));
            textView.setGravity(Gravity.CENTER);
            // getDimensionPixelSize already scales the sp resource, so the size is set in raw px
            // to avoid scaling it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((AppCompatActivity) context).getResources().getDimensionPixelSize(R.dimen.sp_18));
            textView.setPadding(DimenUtils.getInstance().getPX(R.dimen.dp_11), 0, DimenUtils.getInstance().getPX(R.dimen.dp_11), 0);
            // Tabs follow list order, and an empty list adds none.
            dslTabLayout.addView(textView);
        }

    }

    /**
     * Same as setTabDataDefault except for a WRAP_CONTENT indicator width, 16sp text and 15dp side
     * padding. The AppCompatActivity cast and the optional-flag rules apply here too.
     */
    public static void setTabDataDefaultTextWidthDslTabIndicator(Context context, DslTabLayout dslTabLayout, List<String> tabList, boolean... use_IsEquWidth) {
        if (use_IsEquWidth != null && use_IsEquWidth.length > 0) {
            if (use_IsEquWidth[0]) {
                dslTabLayout.setItemAutoEquWidth(true);
            } else {
                dslTabLayout.setItemAutoEquWidth(false);
                dslTabLayout.setItemIsEquWidth(false);
            }
        }

        DslTabLayoutConfig tabLayoutConfig = dslTabLayout.getTabLayoutConfig();
        if (tabLayoutConfig != null) {
            tabLayoutConfig.setTabSelectColor(Color.parseColor(AppResource.AppColor.tab_SelectColor));
            tabLayoutConfig.setTabDeselectColor(Color.parseColor(AppResource.AppColor.tab_UnSelectColor));
            tabLayoutConfig.setTabEnableTextBold(true);
            tabLayoutConfig.setTabEnableGradientScale(true);
            tabLayoutConfig.setTabMaxScale(0.9f);
        }

        DslTabIndicator dslTabIndicator = dslTabLayout.getTabIndicator();
        dslTabIndicator.setIndicatorDrawable(context.getResources().getDrawable(R.drawable.tab_indicator));
        // WRAP_CONTENT is passed to the library in place of a pixel width, unlike the fixed 10dp
        // of the first preset.
        dslTabIndicator.setIndicatorWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        dslTabIndicator.setIndicatorHeight(DimenUtils.getInstance().getPX(R.dimen.dp_2));
        dslTabIndicator.setIndicatorColor(Color.parseColor(AppResource.AppColor.tab_LineColor));
        dslTabIndicator.setIndicatorEnableFlow(true);
        dslTabIndicator.setIndicatorStyle(18);

        for (int i = 0; i < tabList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(tabList.get(i));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((AppCompatActivity) context).getResources().getDimensionPixelSize(R.dimen.sp_16));
            textView.setPadding(DimenUtils.getInstance().getPX(R.dimen.dp_15), 0, DimenUtils.getInstance().getPX(R.dimen.dp_15), 0);
            dslTabLayout.addView(textView);
        }

    }

    /**
     * indicatorDrawable is a drawable id. The offset, sizes, text size and paddings are handed to
     * DimenUtils.getPX the same way as the R.dimen ids above. Colors are hex strings. Unlike the
     * presets, this method always sets automatic equal width from its argument and never calls
     * setItemIsEquWidth.
     */
    public static void setTabStyle(Context context, DslTabLayout dslTabLayout, List<String> tabList, boolean use_ItemAutoEquWidth
            , int indicatorDrawable, String indicatorColor, int indicatorYOffset, int indicatorWidth, int indicatorHeight
            , String tabSelectColor, String tabDeselectColor, boolean enableTextBold, boolean enableGradientScale, boolean indicatorEnableFlow, int indicatorStyle
            , int tabTextSize, int tabPaddingStart, int tabPaddingEnd) {

        dslTabLayout.setItemAutoEquWidth(use_ItemAutoEquWidth);

        DslTabLayoutConfig tabLayoutConfig = dslTabLayout.getTabLayoutConfig();
        if (tabLayoutConfig != null) {
            tabLayoutConfig.setTabSelectColor(Color.parseColor(tabSelectColor));
            tabLayoutConfig.setTabDeselectColor(Color.parseColor(tabDeselectColor));
            tabLayoutConfig.setTabEnableTextBold(enableTextBold);
            tabLayoutConfig.setTabEnableGradientScale(enableGradientScale);
            // Max scale is set to 1 only when gradient scaling is on. Otherwise the layout keeps
            // its current value.
            if (enableGradientScale) {
                tabLayoutConfig.setTabMaxScale(1f);
            }
        }

        DslTabIndicator dslTabIndicator = dslTabLayout.getTabIndicator();
        // Resource ids are positive, so 0 skips this and keeps the current drawable.
        if (indicatorDrawable > 0) {
            dslTabIndicator.setIndicatorDrawable(context.getResources().getDrawable(indicatorDrawable));
        }
        dslTabIndicator.setIndicatorYOffset(DimenUtils.getInstance().getPX(indicatorYOffset));
        dslTabIndicator.setIndicatorWidth(DimenUtils.getInstance().getPX(indicatorWidth));
        dslTabIndicator.setIndicatorHeight(DimenUtils.getInstance().getPX(indicatorHeight));
        dslTabIndicator.setIndicatorEnableFlow(indicatorEnableFlow);
        // Only strings starting with # are parsed, so an empty string keeps the indicator's
        // current color. A null string would throw on length().
        if (indicatorColor.length() > 0 && indicatorColor.startsWith("#")) {
            dslTabIndicator.setIndicatorColor(Color.parseColor(indicatorColor));
        }
        dslTabIndicator.setIndicatorStyle(indicatorStyle);

        for (int i = 0; i < tabList.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(tabList.get(i));
            textView.setGravity(Gravity.CENTER);
            // 0 leaves the TextView's default size. Any other value is converted to pixels and
            // applied in px units.
            if (tabTextSize != 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimenUtils.getInstance().getPX(tabTextSize));
            }
            textView.setPadding(DimenUtils.getInstance().getPX(tabPaddingStart), 0, DimenUtils.getInstance().getPX(tabPaddingEnd), 0);
            dslTabLayout.addView(textView);
        }

    }

}
