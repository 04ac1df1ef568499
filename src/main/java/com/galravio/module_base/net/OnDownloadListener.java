/*
 * Receives a download's outcome: progress in percent while the file is written, then either the
 * saved file or the failure.
 */
package com.galravio.module_base.net;

import java.io.File;

/**
 * description: 文件下载回调
 */
public interface OnDownloadListener {
    void onDownloadSuccess(File file);

    /**
     * @param progress 下载进度 0-100
     */
    void onDownloading(int progress);

    void onDownloadFailed(Exception e);
}
