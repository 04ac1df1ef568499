/* Stand-in for Kongzue DialogV3 (not served by any registry): the "please wait" tip, a TipDialog
 * with a spinning ProgressBar above its text. WaitDialog.show(...) shows it at once. */
package com.kongzue.dialog.v3;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class WaitDialog extends TipDialog {

    private WaitDialog(AppCompatActivity context, String message) {
        super(context, message);
    }

    public static WaitDialog show(AppCompatActivity context, String message) {
        WaitDialog dialog = new WaitDialog(context, message);
        dialog.showDialog();
        return dialog;
    }

    @Override
    protected View createIconView(Context ctx) {
        ProgressBar spinner = new ProgressBar(ctx);
        spinner.setIndeterminate(true);
        return spinner;
    }
}
