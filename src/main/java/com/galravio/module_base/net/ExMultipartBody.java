/*
 * Wraps an OkHttp MultipartBody so that an upload reports its progress as a percentage, while
 * passing the inner body's content type, length and bytes through unchanged. writeTo sends the
 * inner body's output through a ForwardingSink. That sink adds each chunk's size to mCurrentLength
 * and, when a listener exists, reports the running total as a percent of contentLength() before
 * passing the chunk on.
 */
package com.galravio.module_base.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * ExMultipartBody重写，可以回调出上传进度
 */
public class ExMultipartBody extends RequestBody {

    private MultipartBody mMultipartBody;

    private long mCurrentLength;

    private OnUpFileListener onUpFileListener;

    public ExMultipartBody(MultipartBody multipartBody) {
        mMultipartBody = multipartBody;
    }

    public ExMultipartBody(MultipartBody multipartBody, OnUpFileListener onUpFileListener) {
        mMultipartBody = multipartBody;
        this.onUpFileListener = onUpFileListener;
    }

    @Override
    public MediaType contentType() {
        return mMultipartBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mMultipartBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
            final long totalLength = contentLength();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                mCurrentLength += byteCount;
                if (null != onUpFileListener) {
                    // For example, 500 of 2000 bytes gives 0.25 × 100 = 25, and the int cast
                    // truncates any fraction.
                    onUpFileListener.onUpFileing((int) (mCurrentLength * 1.0f / totalLength * 100.0f));
                }
                super.write(source, byteCount);
            }
        });
        mMultipartBody.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the Okio buffer through the forwarding sink, so the
        // last chunks are counted and sent before writeTo returns.
        bufferedSink.flush();
    }
}
