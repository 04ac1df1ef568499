// Stand-in for the photo picker (com.ypx.imagepicker.builder.MultiPickerBuilder): the options of a multi pick,
// carried out by the system's picker.
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.content.Intent;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.helper.MediaItems;
import com.ypx.imagepicker.helper.PickerHostFragment;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A multi pick. {@link #pick} opens the system's picker (ACTION_GET_CONTENT, of the chosen types,
 * several at once when the max count is over 1) and turns its answer into the selection:
 * <ul>
 *   <li>files of other types (or of no known type), shielded files, and videos outside the
 *   min / max duration (when it can be read) are dropped, with a tip through the presenter;</li>
 *   <li>with single-type pick, only files of the first picked file's kind (image or video) stay;
 *   with single video pick, only the first video;</li>
 *   <li>the last selection ({@link #setLastImageList}) stays selected, and the new files are added
 *   after it; past the max count the oldest of the last selection make room, and new files past
 *   it are cut with an over-max tip;</li>
 *   <li>a cancel, or an answer with nothing usable and no last selection, is a failure
 *   (OnImagePickCompleteListener2.onPickFailed).</li>
 * </ul>
 * The grid options of the library's own picker screen (columns, original, preview, camera cell,
 * crop, select mode, auto-complete) have no counterpart in the system picker and are ignored.
 */
public class MultiPickerBuilder {

    private final IPickerPresenter presenter;
    private int maxCount = 9;
    private boolean videoSinglePick;
    private boolean singlePickImageOrVideoType;
    private long maxVideoDuration;
    private long minVideoDuration;
    private final Set<MimeType> mimeTypes = new HashSet<>();
    private final ArrayList<ImageItem> lastImageList = new ArrayList<>();
    private final Set<String> shieldList = new HashSet<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        return this;
    }

    public MultiPickerBuilder setColumnCount(int columnCount) {
        return this;
    }

    public MultiPickerBuilder setOriginal(boolean original) {
        return this;
    }

    public MultiPickerBuilder setDefaultOriginal(boolean defaultOriginal) {
        return this;
    }

    public MultiPickerBuilder mimeTypes(Set<MimeType> types) {
        mimeTypes.clear();
        if (types != null) {
            mimeTypes.addAll(types);
        }
        return this;
    }

    public MultiPickerBuilder setSelectMode(int selectMode) {
        return this;
    }

    public MultiPickerBuilder setPreviewVideo(boolean previewVideo) {
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) {
        return this;
    }

    public MultiPickerBuilder showCameraOnlyInAllMediaSet(boolean showCameraOnlyInAllMediaSet) {
        return this;
    }

    public MultiPickerBuilder setPreview(boolean preview) {
        return this;
    }

    public MultiPickerBuilder setVideoSinglePick(boolean videoSinglePick) {
        this.videoSinglePick = videoSinglePick;
        return this;
    }

    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean singlePickWithAutoComplete) {
        return this;
    }

    public MultiPickerBuilder setSinglePickImageOrVideoType(boolean singlePickImageOrVideoType) {
        this.singlePickImageOrVideoType = singlePickImageOrVideoType;
        return this;
    }

    /** Milliseconds; 0 for no limit. */
    public MultiPickerBuilder setMaxVideoDuration(long maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
        return this;
    }

    /** Milliseconds; 0 for no limit. */
    public MultiPickerBuilder setMinVideoDuration(long minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
        return this;
    }

    public MultiPickerBuilder setSingleCropCutNeedTop(boolean singleCropCutNeedTop) {
        return this;
    }

    /** The selection so far (copied now); it stays selected. */
    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
        lastImageList.clear();
        if (list != null) {
            lastImageList.addAll(list);
        }
        return this;
    }

    /** Paths or uris that may not be picked. */
    public MultiPickerBuilder setShieldList(ArrayList<String> list) {
        shieldList.clear();
        if (list != null) {
            shieldList.addAll(list);
        }
        return this;
    }

    /** Opens the system's picker for {@code activity}; the answer goes to {@code listener}. */
    public void pick(Activity activity, final OnImagePickCompleteListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(typeFilter());
        if (!mimeTypes.isEmpty()) {
            ArrayList<String> names = new ArrayList<>();
            for (MimeType type : mimeTypes) {
                names.add(type.getMimeTypeName());
            }
            Collections.sort(names);
            intent.putExtra(Intent.EXTRA_MIME_TYPES, names.toArray(new String[0]));
        }
        if (maxCount > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        PickerHostFragment.start(activity, intent, new PickerHostFragment.ResultHandler() {
            @Override
            public void onResult(Activity host, int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    MediaItems.fail(listener, PickerError.CANCEL);
                    return;
                }
                ArrayList<ImageItem> result = select(host, MediaItems.urisOf(data));
                if (result.isEmpty()) {
                    MediaItems.fail(listener, PickerError.MEDIA_NOT_FOUND);
                    return;
                }
                MediaItems.deliver(host, presenter, result, listener);
            }

            @Override
            public void onNoActivity(Activity host) {
                MediaItems.fail(listener, PickerError.MEDIA_NOT_FOUND);
            }
        });
    }

    private String typeFilter() {
        boolean images = false;
        boolean videos = false;
        for (MimeType type : mimeTypes) {
            if (type.isVideo()) {
                videos = true;
            } else {
                images = true;
            }
        }
        if (images && !videos) {
            return "image/*";
        }
        if (videos && !images) {
            return "video/*";
        }
        return "*/*";
    }

    private ArrayList<ImageItem> select(Activity activity, ArrayList<android.net.Uri> uris) {
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (android.net.Uri uri : uris) {
            ImageItem item = MediaItems.toItem(activity, uri);
            if (accept(activity, item) && !picked.contains(item)) {
                picked.add(item);
            }
        }
        if (singlePickImageOrVideoType && !picked.isEmpty()) {
            keepKind(picked, picked.get(0).isVideo());
        }
        if (videoSinglePick) {
            boolean seenVideo = false;
            for (Iterator<ImageItem> it = picked.iterator(); it.hasNext(); ) {
                if (it.next().isVideo()) {
                    if (seenVideo) {
                        it.remove();
                    }
                    seenVideo = true;
                }
            }
        }

        ArrayList<ImageItem> result = new ArrayList<>();
        for (ImageItem item : lastImageList) {
            if (isAllowedType(item) && !picked.contains(item)) {
                result.add(item);
            }
        }
        if (singlePickImageOrVideoType && !picked.isEmpty()) {
            keepKind(result, picked.get(0).isVideo());
        }
        if (picked.size() > maxCount) {
            if (presenter != null) {
                presenter.overMaxCountTip(activity, maxCount);
            }
            result.clear();
            result.addAll(picked.subList(0, maxCount));
            return result;
        }
        while (result.size() + picked.size() > maxCount) {
            result.remove(0);
        }
        result.addAll(picked);
        return result;
    }

    private static void keepKind(ArrayList<ImageItem> items, boolean video) {
        for (Iterator<ImageItem> it = items.iterator(); it.hasNext(); ) {
            if (it.next().isVideo() != video) {
                it.remove();
            }
        }
    }

    private MimeType typeOf(ImageItem item) {
        MimeType type = MimeType.ofMimeName(item.getMimeType());
        return type != null ? type : MimeType.ofFileName(item.getPath());
    }

    private boolean isAllowedType(ImageItem item) {
        MimeType type = typeOf(item);
        return mimeTypes.isEmpty() || (type != null && mimeTypes.contains(type));
    }

    private boolean accept(Activity activity, ImageItem item) {
        if (!isAllowedType(item)) {
            tip(activity, "不支持的文件类型");
            return false;
        }
        if (shieldList.contains(item.getPath()) || (item.getUri() != null && shieldList.contains(item.getUri().toString()))) {
            return false;
        }
        if (item.isVideo() && item.getDuration() > 0) {
            if (maxVideoDuration > 0 && item.getDuration() > maxVideoDuration) {
                tip(activity, "视频时长不能超过" + maxVideoDuration / 1000 + "秒");
                return false;
            }
            if (minVideoDuration > 0 && item.getDuration() < minVideoDuration) {
                tip(activity, "视频时长不能少于" + minVideoDuration / 1000 + "秒");
                return false;
            }
        }
        return true;
    }

    private void tip(Activity activity, String msg) {
        if (presenter != null) {
            presenter.tip(activity, msg);
        }
    }
}
