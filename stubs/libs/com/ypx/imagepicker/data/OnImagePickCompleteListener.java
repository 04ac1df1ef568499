// Stand-in for the photo picker (com.ypx.imagepicker.data.OnImagePickCompleteListener): the picked items.
package com.ypx.imagepicker.data;

import com.ypx.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/** Receives the picked items (called only when something was picked). */
public interface OnImagePickCompleteListener {
    void onImagePickComplete(ArrayList<ImageItem> items);
}
