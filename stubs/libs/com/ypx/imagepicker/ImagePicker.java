// Stand-in for the photo picker (com.ypx.imagepicker.ImagePicker): picks through the system's picker and camera,
// written for this project.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.helper.MediaItems;
import com.ypx.imagepicker.helper.PickerHostFragment;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Entry points. The picks go to the device's own apps through a headless fragment of the
 * activity: {@link #withMulti} to the system's picker (see {@link MultiPickerBuilder}),
 * {@link #takePhoto} to the camera. Under Robolectric a test answers the started intent
 * (ShadowActivity) as a user would.
 */
public class ImagePicker {

    private static final String TAG = "ImagePicker";

    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    /**
     * Takes a photo with the camera (ACTION_IMAGE_CAPTURE) as {@code imageName}.jpg in the app's
     * pictures dir, and hands it over as one JPEG item. The camera writes the photo there through
     * the app's FileProvider (authority package + ".provider") when that covers the dir; otherwise,
     * or if the camera wrote nothing, the thumbnail it returns (the "data" extra) is saved there.
     * With {@code isCopyInDCIM} a copy also goes to the public DCIM/Camera dir.
     */
    public static void takePhoto(Activity activity, String imageName, final boolean isCopyInDCIM,
                                 final OnImagePickCompleteListener listener) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.d(TAG, "cannot create " + dir);
        }
        String name = imageName == null || imageName.isEmpty() ? "IMG_" + System.currentTimeMillis() : imageName;
        if (!name.toLowerCase(Locale.ROOT).endsWith(".jpg")) {
            name += ".jpg";
        }
        final File file = new File(dir, name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = providerUri(activity, file);
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        PickerHostFragment.start(activity, intent, new PickerHostFragment.ResultHandler() {
            @Override
            public void onResult(Activity host, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    MediaItems.fail(listener, PickerError.CANCEL);
                    return;
                }
                if (!(file.isFile() && file.length() > 0) && data != null) {
                    Bitmap thumbnail = data.getParcelableExtra("data");
                    if (thumbnail != null) {
                        saveJpeg(thumbnail, file);
                    }
                }
                if (!(file.isFile() && file.length() > 0)) {
                    MediaItems.fail(listener, PickerError.TAKE_PHOTO_FAILED);
                    return;
                }
                if (isCopyInDCIM) {
                    copyToDcim(host, file);
                }
                ImageItem item = new ImageItem();
                item.setPath(file.getAbsolutePath());
                item.setUri(Uri.fromFile(file));
                item.setMimeType(MimeType.JPEG.getMimeTypeName());
                ArrayList<ImageItem> items = new ArrayList<>();
                items.add(item);
                MediaItems.deliver(host, null, items, listener);
            }

            @Override
            public void onNoActivity(Activity host) {
                MediaItems.fail(listener, PickerError.TAKE_PHOTO_FAILED);
            }
        });
    }

    /**
     * The app's FileProvider ("package.provider") uri for the file, or null when no such provider
     * covers it (a file uri may not leave the app).
     */
    private static Uri providerUri(Activity activity, File file) {
        try {
            return FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        } catch (RuntimeException e) {
            Log.d(TAG, "no FileProvider for " + file + ", the camera's thumbnail is used: " + e);
            return null;
        }
    }

    private static void saveJpeg(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.d(TAG, "cannot save photo: " + e);
        }
    }

    private static void copyToDcim(Activity activity, File file) {
        File dcim = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        File copy = new File(dcim, file.getName());
        try {
            if (!dcim.isDirectory() && !dcim.mkdirs()) {
                throw new IOException("cannot create " + dcim);
            }
            try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            MediaScannerConnection.scanFile(activity, new String[]{copy.getAbsolutePath()}, null, null);
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "cannot copy photo to DCIM: " + e);
        }
    }
}
