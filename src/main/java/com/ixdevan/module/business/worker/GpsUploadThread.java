/*
 * Loop worker that takes GPSUpload items from the "GPS_UPLOAD" deque in ObjectCache and posts each
 * as JSON {"body":…,"head":…} to the URL the item carries. The LoopThread base calls doTask
 * repeatedly; each call waits on take, then hands the request to OkHttp's asynchronous queue, so
 * the loop does not wait for the response. A failed request puts its item back on the deque after
 * five seconds; responses, whatever their HTTP status, are only logged. The deque is looked up
 * once in the constructor, so it must be registered before a thread is built.
 */
package com.ixdevan.module.business.worker;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.core.http.ssl.SslHelper;
import com.ixdevan.module.business.log2.ObjectCache;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台，gps上传线程
 */
public class GpsUploadThread extends LoopThread {

    private LinkedBlockingDeque uploadQueue;

    private OkHttpClient httpClient;

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    public GpsUploadThread() {
        uploadQueue = ObjectCache.getInstance().get("GPS_UPLOAD", LinkedBlockingDeque.class);

        initHttpClient();
    }

    private void initHttpClient() {
        SslHelper.SslConfig sslConfig = SslHelper.getSslSocketFactory(null, null, null);
        // Only write and read timeouts are set; connecting uses OkHttp's default timeout.
        httpClient = new OkHttpClient.Builder()
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager)
                .build();
    }

    @Override
    protected void doTask() {
        try {
            // Waits until an item arrives; every item on this deque must be a GPSUpload.
            GPSUpload uploadData = (GPSUpload) uploadQueue.take();
            upload(uploadData);
        } catch (InterruptedException e) {
            // The interrupt is only logged and the loop goes on while keepRunning is true, so
            // stopping needs setIsContinue(false) as well as an interrupt.
            e.printStackTrace();
        }
    }

    private void upload(final GPSUpload upload) {
        Logger.log(" GPS 当前上传的坐标点信息 ："+ upload.toString());
        final long startTime = System.currentTimeMillis();
        RequestBody requestBody = RequestBody.create(JSON_TYPE, buildRequestBody(upload));
        Request request = new Request.Builder().url(upload.getGpsUploadUrl())
                .post(requestBody).build();
        Call call = httpClient.newCall(request);
        try {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    Logger.log("gpsUpload response  failure:" + e.getMessage() + "  耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                    // Put the point back after a pause, so it is sent again on a later pass
                    // without spinning while the network is down.
                    io.reactivex.Observable.timer(5, TimeUnit.SECONDS).subscribe(t -> uploadQueue.offer(upload));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the whole body, which also closes it, for any status code; a non-JSON
                    // body only leads to the exception log below.
                    final String body = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        // optString returns "" for a missing key, so an absent field shows as
                        // empty.
                        Logger.log("gpsUpload response  success:" + jsonObject.optString("success") + "  msg:" + jsonObject.optString("msg") + "  耗时：" + (System.currentTimeMillis() - startTime) + "毫秒");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.log("gpsUpload response  exception" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example result: {"body":{"lat":1},"head":{"id":"x"}}, with the two parts taken from the
     * item's body and head JSON strings.
     */
    private String buildRequestBody(GPSUpload upload) {
        JSONObject bodyWrapper = new JSONObject();
        try {
            bodyWrapper.put("body", copyJson(upload.getBodyJson()));
            bodyWrapper.put("head", copyJson(upload.getHeadJson()));
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("gpsUpload 数据上传格式化错误:" + e.getMessage());
        }

        String requestData = bodyWrapper.toString();
        Logger.log("GPSUpload request data -->" + requestData);
        return requestData;
    }

    /**
     * Copies only the top-level keys, so nested objects are shared with the parsed source. Text
     * that does not parse yields an empty object, and the request is still sent with "{}" in that
     * place.
     */
    private JSONObject copyJson(String jsonStr) {
        JSONObject target = new JSONObject();
        try {
            JSONObject source = new JSONObject(jsonStr);
            final Iterator<String> iterator = source.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.log("gpsUpload 数据上传 createJSON 错误 :" + e.getMessage());
        }
        return target;
    }

    /**
     * A finished Thread cannot be started again, so a fresh instance is built, which repeats the
     * deque lookup and makes a new HTTP client; daemon so it does not keep the JVM alive.
     */
    @Override
    public LoopThread createThread() {
        GpsUploadThread thread = new GpsUploadThread();
        thread.setDaemon(true);
        return thread;
    }
}
