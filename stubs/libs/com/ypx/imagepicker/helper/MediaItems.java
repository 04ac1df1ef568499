// Stand-in for the photo picker (com.ypx.imagepicker): turns what the system's picker answered into ImageItems.
package com.ypx.imagepicker.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Reading a picker's answer, and reporting the outcome to the app's listener. */
public final class MediaItems {

    private static final String TAG = "ImagePicker";

    private MediaItems() {
    }

    /** The uris of an answer: every item of its clip data, else its data uri. */
    public static ArrayList<Uri> urisOf(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /**
     * An item for {@code uri}: its path (a file uri's path, the media store's path, or else a copy
     * of the content in the cache dir so it can be read as a file), its MIME type (from the
     * resolver, else from the file extension) and a video's duration when it can be read.
     */
    public static ImageItem toItem(Context context, Uri uri) {
        ImageItem item = new ImageItem();
        item.setUri(uri);
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            path = queryString(context, uri, MediaStore.MediaColumns.DATA);
            if (path == null || !new File(path).isFile()) {
                path = copyToCache(context, uri);
            }
        }
        item.setPath(path);
        String mime = null;
        try {
            mime = context.getContentResolver().getType(uri);
        } catch (RuntimeException ignored) {
            // no provider for this uri
        }
        if (mime == null) {
            MimeType type = MimeType.ofFileName(path != null ? path : uri.getLastPathSegment());
            mime = type != null ? type.getMimeTypeName() : null;
        }
        item.setMimeType(mime);
        if (item.isVideo()) {
            item.setDuration(readDuration(context, uri));
        }
        return item;
    }

    private static String queryString(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (RuntimeException ignored) {
            // the provider does not have this column
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "picked";
        }
        File dir = new File(context.getCacheDir(), "picker");
        File file = new File(dir, System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.d(TAG, "cannot read " + uri + ": " + e);
            return null;
        }
    }

    private static long readDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    /** Hands the selection to the presenter's intercept, then to the listener. */
    public static void deliver(Activity activity, IPickerPresenter presenter, ArrayList<ImageItem> items,
                               OnImagePickCompleteListener listener) {
        Log.d(TAG, "picked " + items);
        if (presenter != null && presenter.interceptPickerCompleteClick(activity, items)) {
            return;
        }
        if (listener != null) {
            listener.onImagePickComplete(items);
        }
    }

    /** Tells a listener that can hear it that nothing was picked. */
    public static void fail(OnImagePickCompleteListener listener, PickerError error) {
        Log.d(TAG, "pick failed: " + error);
        if (listener instanceof OnImagePickCompleteListener2) {
            ((OnImagePickCompleteListener2) listener).onPickFailed(error);
        }
    }
}
