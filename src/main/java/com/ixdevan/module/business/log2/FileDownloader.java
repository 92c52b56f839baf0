package com.ixdevan.module.business.log2;

import android.os.Handler;
import android.os.Looper;

import com.ixdevan.module.business.core.http.callback.CallbackInterceptor;
import com.ixdevan.module.business.core.http.callback.DownloadCallback;
import com.ixdevan.module.business.core.http.ssl.SslHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a file with OkHttp and delivers the result to a DownloadCallback on the main
 * thread. download builds a new client for each call, wraps the callback in a CallbackInterceptor
 * together with the main-thread handler, and enqueues the request. The response is streamed to the
 * file on OkHttp's worker thread. Success or failure is then posted through mainHandler, so
 * callback methods run on the main looper.
 */
public class FileDownloader {
    private static FileDownloader instance;
    private static final String TAG = FileDownloader.class.getSimpleName();

    private static ReentrantLock lock = new ReentrantLock();
    /**
     * The lock makes concurrent first calls create exactly one instance.
     */
    public static FileDownloader getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new FileDownloader();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private FileDownloader() {

    }
    /**
     * Each download gets its own client with 20-second write and read timeouts, SSL settings from
     * SslHelper, and the given interceptor.
     */
    private OkHttpClient createClient(CallbackInterceptor callbackInterceptor){
        final SslHelper.SslConfig sslConfig = SslHelper.getSslSocketFactory(null, null, null);
        return new OkHttpClient.Builder()
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .addInterceptor(callbackInterceptor)
                .build();
    }

    /**
     * 下载文件
     */
    public Call download(String url, final File file,
                          final DownloadCallback callback) {
        if(callback == null) {
            // A null callback throws before any request is made, because results could not be
            // delivered otherwise.
            throw new NullPointerException("回调函数不可以为空");
        }

        OkHttpClient client = createClient(new CallbackInterceptor(mainHandler, callback));
        Call call = client.newCall(
                new Request.Builder()
                        .url(url)
                        .build());

        // enqueue returns at once. Both callbacks below run on an OkHttp worker thread, which is
        // why results are posted to mainHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream in = null;
                FileOutputStream out = null;
                BufferedInputStream bin = null;
                try {
                    if (!response.isSuccessful()) {
                        // Any non-2xx status becomes a failure. For example, a 404 response
                        // reaches onFailure with the message "HTTP 404".
                        throw new IOException("HTTP " + response.code());
                    }
                    in = response.body().byteStream();
                    // Opening the file truncates any existing content, so a failed download can
                    // leave a partial file.
                    out = new FileOutputStream(file);
                    bin = new BufferedInputStream(in);

                    // Copies in 1024-byte chunks and flushes after each write.
                    byte [] buffer = new byte[1024];
                    int size = 0;
                    try {
                        while((size = bin.read(buffer)) != -1) {
                            out.write(buffer, 0, size);
                            out.flush();
                        }
                    }finally {
                        // The streams are closed even when a read or write throws. The exception
                        // then reaches the outer catch.
                        out.close();
                        bin.close();
                        in.close();
                    }
                }catch (Exception e) {
                    postFailure(callback, e.getMessage());
                    // return skips postSuccess, so a callback gets exactly one of success or
                    // failure from this response.
                    return;
                } finally {
                    // Runs on both paths and releases the response body after the streams are
                    // closed.
                    response.body().close();
                }

                postSuccess(callback, file);

            }
        });

        // The returned Call lets the caller cancel the download. In OkHttp a cancel ends in
        // onFailure, so it is reported as a failure.
        return call;
    }

    /**
     * Bound to the main looper, so every delivery below runs on the main thread whichever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private void postFailure(final DownloadCallback callback, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverFailure(callback, message);
            }
        });
    }

    private static void deliverFailure(DownloadCallback callback, String message) {
        callback.onFailure(message);
    }

    private void postSuccess(final DownloadCallback callback, final File result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverSuccess(callback, result);
            }
        });
    }

    private static void deliverSuccess(DownloadCallback callback, File result) {
        callback.onSuccess(result);
    }
}
