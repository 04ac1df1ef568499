// Stand-in for the photo picker (com.ypx.imagepicker.data.OnImagePickCompleteListener2): picked items or failure.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.PickerError;

/** Also told when nothing was picked: cancelled, no picker on the device, or a failed photo. */
public interface OnImagePickCompleteListener2 extends OnImagePickCompleteListener {
    void onPickFailed(PickerError error);
}
