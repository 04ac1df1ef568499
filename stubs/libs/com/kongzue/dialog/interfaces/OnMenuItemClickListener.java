/* Stand-in for Kongzue DialogV3 (not served by any registry): BottomMenu's item listener, told
 * the item's text and its index in the list. */
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
