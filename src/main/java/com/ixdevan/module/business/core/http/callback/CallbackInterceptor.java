package com.ixdevan.module.business.core.http.callback;

import android.os.Handler;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Wraps the response body so that every read reports the bytes so far to the callback through the handler. */
public class CallbackInterceptor implements Interceptor {

    private final Handler handler;
    private final DownloadCallback callback;

    public CallbackInterceptor(Handler handler, DownloadCallback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        final ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        final long total = body.contentLength();
        final BufferedSource source = Okio.buffer(new ForwardingSource(body.source()) {
            long read;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                final boolean done = n == -1;
                if (!done) {
                    read += n;
                }
                final long now = read;
                handler.post(() -> callback.onProgress(now, total, done));
                return n;
            }
        });
        return response.newBuilder().body(new ResponseBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return total;
            }

            @Override
            public BufferedSource source() {
                return source;
            }
        }).build();
    }
}
