package com.galravio.module_base.net;

/**
 * description: 文件上传回调
 */
public interface OnUpFileListener {
    /**
     * @param progress 上传进度 0-100
     */
    void onUpFileing(int progress);

    void onUpFileFailed(Exception e);
}
