/* Stand-in for Kongzue DialogV3 (not served by any registry): text style for a dialog's text
 * (BottomMenu.setMenuTitleTextInfo). Unset values keep the dialog's own style. */
package com.kongzue.dialog.util;

public class TextInfo {

    /** Font size in sp; -1 = unset. */
    private int fontSize = -1;
    private boolean bold;
    private int fontColor;
    private boolean fontColorSet;

    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public TextInfo setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        this.fontColorSet = true;
        return this;
    }

    public int getFontSize() {
        return fontSize;
    }

    public boolean isBold() {
        return bold;
    }

    public int getFontColor() {
        return fontColor;
    }

    public boolean isFontColorSet() {
        return fontColorSet;
    }
}
