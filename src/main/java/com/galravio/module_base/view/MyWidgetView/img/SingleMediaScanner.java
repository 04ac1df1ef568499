/*
 * Asks the media scanner to scan one file: it connects on construction, scans the file once
 * connected, and disconnects when the scan completes.
 */
package com.galravio.module_base.view.MyWidgetView.img;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * description: 通知媒体库扫描单个文件(保存图片后让相册能看到)
 * 创建即开始扫描，扫描完成后断开连接
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection mMs;
    private File mFile;

    public SingleMediaScanner(Context context, File f) {
        mFile = f;
        mMs = new MediaScannerConnection(context, this);
        mMs.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type leaves the scanner to infer the type from the file extension.
        mMs.scanFile(mFile.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.d("SingleMediaScanner", "扫描完成 --> " + path + "  " + uri);
        mMs.disconnect();
    }
}
