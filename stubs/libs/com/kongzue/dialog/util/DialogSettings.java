/* Stand-in for Kongzue DialogV3 (not served by any registry): the global dialog look that
 * BaseApp sets. The stand-in dialogs read it when they build their views:
 * style = button layout (iOS: equal buttons side by side; others: right-aligned),
 * theme = light or dark message dialogs and menus, tipTheme = light or dark wait/tip boxes,
 * backgroundColor = dialog body colour when not fully transparent,
 * isUseBlur/blurAlpha = the body is drawn translucent with that alpha (no real blur). */
package com.kongzue.dialog.util;

public class DialogSettings {

    public enum STYLE {
        STYLE_MATERIAL, STYLE_IOS
    }

    public enum THEME {
        LIGHT, DARK
    }

    public static boolean isUseBlur = false;
    public static STYLE style = STYLE.STYLE_MATERIAL;
    public static THEME theme = THEME.LIGHT;
    public static THEME tipTheme = THEME.DARK;
    /** 0 (transparent) means: the theme's colour. */
    public static int backgroundColor = 0;
    /** 0..255. */
    public static int blurAlpha = 200;

    private DialogSettings() {
    }
}
