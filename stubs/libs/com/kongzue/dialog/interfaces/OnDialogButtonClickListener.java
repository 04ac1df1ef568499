/* Stand-in for Kongzue DialogV3 (not served by any registry): a MessageDialog button's click
 * listener. Return true to keep the dialog open; false lets it close. */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
