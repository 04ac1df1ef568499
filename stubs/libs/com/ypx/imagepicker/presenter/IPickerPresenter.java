// Stand-in for the photo picker (com.ypx.imagepicker.presenter.IPickerPresenter): the app's hooks into a pick.
package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/** What the app supplies to a pick (the app's implementation is passed to ImagePicker.withMulti). */
public interface IPickerPresenter {

    /** Shows a message about the pick (a dropped file of the wrong type or duration). */
    void tip(Context context, String msg);

    /** More files were picked than allowed; the extra ones were dropped. */
    void overMaxCountTip(Context context, int maxCount);

    /** Called with the final selection; return true to take it over (the listener is then not called). */
    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList);
}
