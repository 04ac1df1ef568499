// Stand-in for the photo picker (com.ypx.imagepicker.bean.ImageItem): one picked image or video.
package com.ypx.imagepicker.bean;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;

/**
 * A picked file: its uri (as the picker answered it), its path on disk when known, its MIME type
 * and, for a video, its duration in milliseconds (0 when unknown).
 */
public class ImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uriPath;
    private String path;
    private String mimeType;
    private long duration;

    /** The item's uri; from the path when no uri was given (a file uri, or the path if it is one). */
    public Uri getUri() {
        if (uriPath != null) {
            return Uri.parse(uriPath);
        }
        if (path == null) {
            return null;
        }
        return path.startsWith("content://") || path.startsWith("file://") ? Uri.parse(path) : Uri.fromFile(new File(path));
    }

    public void setUri(Uri uri) {
        uriPath = uri == null ? null : uri.toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    private String key() {
        Uri uri = getUri();
        return uri != null ? uri.toString() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ImageItem)) {
            return false;
        }
        String key = key();
        return key != null && key.equals(((ImageItem) o).key());
    }

    @Override
    public int hashCode() {
        String key = key();
        return key == null ? 0 : key.hashCode();
    }

    @Override
    public String toString() {
        return "ImageItem{uri=" + uriPath + ", path=" + path + ", mimeType=" + mimeType + ", duration=" + duration + "}";
    }
}
