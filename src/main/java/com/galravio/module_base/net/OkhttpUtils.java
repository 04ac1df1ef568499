/*
 * Wraps one shared OkHttpClient for JSON POSTs, multipart file uploads and file downloads.
 * Asynchronous calls run on OkHttp's threads, and every callback is re-posted through mainHandler,
 * so listeners may touch the UI. enqueue and postFailed are the common path for JSON and upload
 * requests, and save is shared by both download methods. Request-building errors such as a
 * malformed URL go to the same failure callbacks instead of being thrown to the caller.
 */
package com.galravio.module_base.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galravio.module_base.utils.GsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * description: 网络请求工具类(OkHttp)，所有回调都回到主线程，downloadInCT 除外(在当前线程执行和回调)
 */
public class OkhttpUtils {
    private static final String TAG = "OkhttpUtils";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static OkhttpUtils okhttpUtils;
    private final OkHttpClient okHttpClient;
    /**
     * Handler bound to the main looper; posting to it is how results leave the network threads.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OkhttpUtils() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls still build only
     * one client.
     */
    public static synchronized OkhttpUtils getInstener() {
        if (okhttpUtils == null) {
            okhttpUtils = new OkhttpUtils();
        }
        return okhttpUtils;
    }

    /**
     * POST 请求，参数以 JSON 提交
     */
    public void doPostJson(String url, Map params, final OnNetListener onNetListener) {
        // A null map is sent as an empty JSON object, e.g. doPostJson(url, null, l) posts {}.
        String json = params == null ? "{}" : GsonUtils.getInstance().toJson(params);
        Log.d(TAG, "doPostJson " + url + " " + json);
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse; that
            // failure reaches the listener on the main thread.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON_TYPE, json)).build();
        } catch (IllegalArgumentException e) {
            postFailed(onNetListener, e);
            return;
        }
        enqueue(request, onNetListener);
    }

    /**
     * 上传文件(表单)，files 的每项: "fileName" 文件名, "filePath" Uri 或路径
     */
    public void upLoadFiles(Context context, String url, Map<String, String> params, List<Map<String, Object>> files,
                            final OnNetListener onNetListener, final OnUpFileListener onUpFileListener) {
        // Form fields go in first, then one part named files per entry; a null field value becomes
        // an empty string.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
            if (files != null) {
                for (Map<String, Object> file : files) {
                    String fileName = String.valueOf(file.get("fileName"));
                    // Each file is read fully into memory on the calling thread before the request
                    // starts, so a large file costs its full size in heap.
                    byte[] bytes = readAll(context, file.get("filePath"));
                    builder.addFormDataPart("files", fileName,
                            RequestBody.create(MediaType.parse("application/octet-stream"), bytes));
                }
            }
        } catch (IOException | RuntimeException e) {
            // A read error or a bad entry, e.g. a missing filePath that turns into the path string
            // null, reaches both listeners, and no request is sent.
            if (onUpFileListener != null) {
                mainHandler.post(() -> onUpFileListener.onUpFileFailed(e));
            }
            postFailed(onNetListener, e);
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(new ExMultipartBody(builder.build(), new OnUpFileListener() {
                    @Override
                    public void onUpFileing(int progress) {
                        if (onUpFileListener != null) {
                            mainHandler.post(() -> onUpFileListener.onUpFileing(progress));
                        }
                    }

                    @Override
                    public void onUpFileFailed(Exception e) {
                        if (onUpFileListener != null) {
                            mainHandler.post(() -> onUpFileListener.onUpFileFailed(e));
                        }
                    }
                })).build();
        // This wrapper runs on the main thread because enqueue posts its calls there; on failure
        // the upload listener hears first, then the net listener.
        enqueue(request, new OnNetListener() {
            @Override
            public void OnSuccess(String response) {
                onNetListener.OnSuccess(response);
            }

            @Override
            public void OnFailed(Exception e) {
                if (onUpFileListener != null) {
                    onUpFileListener.onUpFileFailed(e);
                }
                onNetListener.OnFailed(e);
            }
        });
    }

    /**
     * 异步下载文件，回调在主线程
     */
    public void download(final String url, final String saveDir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            mainHandler.post(() -> listener.onDownloadFailed(e));
            return;
        }
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(() -> listener.onDownloadFailed(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    // save runs on OkHttp's worker thread; only the progress, success and failure
                    // notifications are posted to the main thread.
                    File file = save(response, saveDir, fileName,
                            progress -> mainHandler.post(() -> listener.onDownloading(progress)));
                    mainHandler.post(() -> listener.onDownloadSuccess(file));
                } catch (IOException e) {
                    mainHandler.post(() -> listener.onDownloadFailed(e));
                }
            }
        });
    }

    /**
     * 在当前线程下载文件(同步)，回调也在当前线程
     */
    public void downloadInCT(String url, String saveDir, String fileName, OnDownloadListener listener) {
        try {
            // execute blocks this thread until the headers arrive, and save then blocks until the
            // file is written, so this must not run on the main thread.
            Response response = okHttpClient.newCall(new Request.Builder().url(url).build()).execute();
            File file = save(response, saveDir, fileName, listener::onDownloading);
            listener.onDownloadSuccess(file);
        } catch (IOException | IllegalArgumentException e) {
            listener.onDownloadFailed(e);
        }
    }

    private interface Progress {
        void on(int progress);
    }

    /**
     * Streams the body to saveDir/fileName, creating the directory if needed and overwriting any
     * existing file. Percent is bytes so far times 100, divided by the content length in integer
     * math, and is reported only when it changes, e.g. 8192 of 20000 bytes gives 40. With an
     * unknown length (contentLength -1) every step is 0, so the caller sees 0 once and then the
     * final 100.
     */
    private File save(Response response, String saveDir, String fileName, Progress progress) throws IOException {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful() || body == null) {
                throw new IOException("下载失败 HTTP " + response.code());
            }
            File dir = new File(saveDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("无法创建目录 " + saveDir);
            }
            File file = new File(dir, fileName);
            long total = body.contentLength();
            long sum = 0;
            int last = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                    sum += len;
                    int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        progress.on(percent);
                    }
                }
            }
            // 100 is always sent after the copy, so with a known length the loop's own 100 is
            // followed by a second one.
            progress.on(100);
            return file;
        }
    }

    /**
     * A Uri is opened through the ContentResolver, which can return null; anything else is turned
     * into a path string and opened as a file.
     */
    private byte[] readAll(Context context, Object path) throws IOException {
        InputStream in = path instanceof Uri
                ? context.getContentResolver().openInputStream((Uri) path)
                : new java.io.FileInputStream(String.valueOf(path));
        if (in == null) {
            throw new IOException("无法读取文件 " + path);
        }
        try (InputStream input = in) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int len; (len = input.read(buf)) != -1; ) {
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        }
    }

    private void enqueue(Request request, final OnNetListener onNetListener) {
        // Callbacks run on an OkHttp thread; the body is read there, and only the resulting string
        // is handed to the main thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Log.d(TAG, "请求失败 " + request.url() + " " + e);
                postFailed(onNetListener, e);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // Any non-2xx status or a missing body becomes an IOException such as HTTP
                    // 404, so listeners get a single failure path.
                    if (!response.isSuccessful() || body == null) {
                        postFailed(onNetListener, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String result = body.string();
                    Log.d(TAG, "请求成功 " + request.url() + " " + result);
                    mainHandler.post(() -> onNetListener.OnSuccess(result));
                } catch (IOException e) {
                    postFailed(onNetListener, e);
                }
            }
        });
    }

    private void postFailed(final OnNetListener onNetListener, final Exception e) {
        if (onNetListener != null) {
            mainHandler.post(() -> onNetListener.OnFailed(e));
        }
    }
}
