package brarolin.dz.business.core.http;

import com.ixdevan.module.base.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/** Logs each request with its response code, time and body. */
public class JHttpLoggingInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long tookMs = (System.nanoTime() - start) / 1000000L;
        Logger.log("JHttpLoggingInterceptor", formatResponse(request, response, tookMs));
        return response;
    }

    public static String formatResponse(Request request, Response response, long tookMs) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            sb.append("\n").append(buffer.readString(UTF8));
        }
        sb.append("\n<-- ").append(response.code()).append(' ').append(response.message()).append(" (").append(tookMs).append("ms)");
        ResponseBody body = response.body();
        if (body != null) {
            BufferedSource source = body.source();
            source.request(Long.MAX_VALUE);
            sb.append("\n").append(source.buffer().clone().readString(UTF8));
        }
        return sb.toString();
    }
}
