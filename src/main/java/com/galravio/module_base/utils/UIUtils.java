/*
 * Scales view sizes and text for screens wider than a 1080-pixel reference width, and converts
 * between dp and pixels. The first getInstance call fixes both the stored context and the static
 * fontSizeProportion. That factor is the screen width divided by 1080, but never below 1, so
 * narrower screens are left unscaled. setViewProportion resizes a view's layout params in place
 * for a named ratio, trying RelativeLayout, then LinearLayout, then FrameLayout params in turn.
 * The text methods and getProportion read the same factor and are instance methods, so they only
 * run after getInstance has set it.
 */
package com.galravio.module_base.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;

public class UIUtils {
    private static UIUtils instance;
    /**
     * Kept from the first getInstance call for the life of the instance. Later calls with other
     * contexts do not replace it, and dp2px(float) reads its resources.
     */
    private Context context;
    private static float fontSizeProportion = 1.0f; // 屏幕宽度/目前设定的适配分辨率

    private UIUtils(Context context) {
        this.context = context;
    }

    public static UIUtils getInstance(Context context) {
        if (instance == null) {
            instance = new UIUtils(context);
            // Example: a 1440-pixel-wide screen gives 1440/1080 ≈ 1.333. A 720-pixel screen gives
            // 0.667, which is clamped to 1 below.
            fontSizeProportion = ((float) ScreenUtils.getScreenWidth()) / 1080;
            if (fontSizeProportion < 1) {
                fontSizeProportion = 1;
            }
        }
        return instance;
    }

    /**
     * 设置view控件的比例,使内部容器自动适应屏幕各个型号
     */
    public void setViewProportion(View view, String ratio) {
        // Params are changed in place and not passed back through setLayoutParams, so the new size
        // applies on the view's next layout pass.
        try {
            // Any exception in this block, typically a ClassCastException when the parent is not a
            // RelativeLayout, restarts the same work with LinearLayout params.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Ratios are matched by exact string; an unknown ratio leaves the params untouched.
            // The checks are separate ifs, but at most one string can match.
            if (ratio.equals("16:9")) {
                if (params.width == LayoutParams.MATCH_PARENT) {
                    // MATCH_PARENT is replaced by the full screen width so the height below can be
                    // computed from a real pixel count. Other widths are multiplied by the factor.
                    params.width = ScreenUtils.getScreenWidth();
                } else {
                    params.width = (int) (params.width * fontSizeProportion);
                }

                // Divides before multiplying, so the result is truncated. A width of 1080 gives
                // 1080/16 = 67, times 9 = 603, not the exact 607.5.
                params.height = (params.width / 16) * 9;
            }
            if (ratio.equals("16:9 for window")) {
                // This variant ignores the current width and always spans the screen width.
                params.width = ScreenUtils.getScreenWidth();
                params.height = (params.width / 16) * 9;
            }
            if (ratio.equals("16:9 for window 1/3")) {
                // One third of the screen minus 10 dp. For example, 1080 px at density 3 gives a
                // width of 360 - 30 = 330 and a height of 330/16*9 = 180.
                params.width = (ScreenUtils.getScreenWidth() / 3) - ConvertUtils.dp2px(10);
                params.height = (params.width / 16) * 9;
            }
            if (ratio.equals("1:1")) {
                // The special values MATCH_PARENT and WRAP_CONTENT are kept as they are, and only
                // explicit pixel sizes are scaled. Width and height are scaled separately, so the
                // view is square only if both already were.
                if (params.width == LayoutParams.MATCH_PARENT) {
                    params.width = LayoutParams.MATCH_PARENT;
                } else if (params.width == LayoutParams.WRAP_CONTENT) {
                    params.width = LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = (int) (params.width * fontSizeProportion);
                }

                if (params.height == LayoutParams.MATCH_PARENT) {
                    params.height = LayoutParams.MATCH_PARENT;
                } else if (params.height == LayoutParams.WRAP_CONTENT) {
                    params.height = LayoutParams.WRAP_CONTENT;
                } else {
                    params.height = (int) (params.height * fontSizeProportion);
                }

            }
            if (ratio.equals("2:1")) {
                if (params.width == LayoutParams.MATCH_PARENT) {
                    params.width = LayoutParams.MATCH_PARENT;
                } else if (params.width == LayoutParams.WRAP_CONTENT) {
                    params.width = LayoutParams.WRAP_CONTENT;
                } else {
                    params.width = (int) (params.width * fontSizeProportion);
                }
                // Height becomes half the width. For example, a width of 600 at factor 1.333
                // becomes 800, and the height becomes 400.
                params.height = (params.width / 2);
            }
        } catch (Exception e) {
            try {
                // Same ratio rules as the RelativeLayout branch, applied to LinearLayout params.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (ratio.equals("16:9")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = ScreenUtils.getScreenWidth();
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("16:9 for window")) {
                    params.width = ScreenUtils.getScreenWidth();
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("16:9 for window 1/3")) {
                    params.width = (ScreenUtils.getScreenWidth() / 3) - ConvertUtils.dp2px(10);
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("1:1")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = LayoutParams.MATCH_PARENT;
                    } else if (params.width == LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }

                    if (params.height == LayoutParams.MATCH_PARENT) {
                        params.height = LayoutParams.MATCH_PARENT;
                    } else if (params.height == LayoutParams.WRAP_CONTENT) {
                        params.height = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.height = (int) (params.height * fontSizeProportion);
                    }

                }
                if (ratio.equals("2:1")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = LayoutParams.MATCH_PARENT;
                    } else if (params.width == LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }
                    params.height = (params.width / 2);
                }
            } catch (Exception ex) {
                // Last fallback with no catch after it. A view whose params are none of the three
                // types, or are null, ends with the exception thrown to the caller.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (ratio.equals("16:9")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = ScreenUtils.getScreenWidth();
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("16:9 for window")) {
                    params.width = ScreenUtils.getScreenWidth();
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("16:9 for window 1/3")) {
                    params.width = (ScreenUtils.getScreenWidth() / 3) - ConvertUtils.dp2px(10);
                    params.height = (params.width / 16) * 9;
                }
                if (ratio.equals("1:1")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = LayoutParams.MATCH_PARENT;
                    } else if (params.width == LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }

                    if (params.height == LayoutParams.MATCH_PARENT) {
                        params.height = LayoutParams.MATCH_PARENT;
                    } else if (params.height == LayoutParams.WRAP_CONTENT) {
                        params.height = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.height = (int) (params.height * fontSizeProportion);
                    }

                }
                if (ratio.equals("2:1")) {
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        params.width = LayoutParams.MATCH_PARENT;
                    } else if (params.width == LayoutParams.WRAP_CONTENT) {
                        params.width = LayoutParams.WRAP_CONTENT;
                    } else {
                        params.width = (int) (params.width * fontSizeProportion);
                    }
                    params.height = (params.width / 2);
                }
            }
        }
    }

    /**
     * 设置字体大小比例
     */
    public void setTextProportion(TextView textView) {
        // getTextSize returns pixels; the value is scaled and converted back to sp because
        // setTextSize(float) takes sp. For example, 42 px at scaled density 3 and factor 1.333
        // becomes 56 px, which gives 19 sp after rounding. Each call scales the current size
        // again, so calling it twice on one view scales the text twice.
        textView.setTextSize(ConvertUtils.px2sp(textView.getTextSize() * fontSizeProportion));
    }

    /**
     * 设置字体大小比例
     */
    public void setTextProportion(Button button) {
        // Same pixel-to-sp scaling for buttons, with the same compounding if the method is called
        // more than once.
        button.setTextSize(ConvertUtils.px2sp(button.getTextSize() * fontSizeProportion));
    }

    public int getProportion() {
        // Truncates the factor: 1.333 returns 1, so only screens at least 2160 pixels wide report
        // 2.
        return (int) fontSizeProportion;
    }

    /**
     * 把dp转换成像素
     */
    public int dp2px(float dp) {
        // Uses the context stored by the first getInstance call and truncates the result, while
        // the static dp2px rounds.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
                .getDisplayMetrics());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest integer: 1.5 dp at density 3 is 4.5
        // px, which gives 5 rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in the other direction: 5 px at density 2 is 2.5 dp, which gives 3.
        return (int) (pxValue / scale + 0.5f);
    }
}
