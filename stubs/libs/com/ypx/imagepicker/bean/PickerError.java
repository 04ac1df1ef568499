// Stand-in for the photo picker (com.ypx.imagepicker.bean.PickerError): why nothing was picked.
package com.ypx.imagepicker.bean;

/** Why a pick ended with nothing. */
public enum PickerError {
    /** The user backed out of the picker or the camera. */
    CANCEL,
    /** The picker returned nothing usable (or no app can pick). */
    MEDIA_NOT_FOUND,
    /** The camera returned no photo. */
    TAKE_PHOTO_FAILED
}
