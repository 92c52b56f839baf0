/*
 * Runs a POST on an AsyncTask worker thread and wraps the caller's JSON body in a {head, body}
 * envelope of device and app fields. It then routes the reply on the main thread. The device
 * fields are static and shared by all instances, and only the context-and-listener constructor
 * fills them. requestData checks connectivity and buildRequestBody builds the envelope.
 * handleResult dismisses any progress dialog, then either opens the version-download screen or
 * passes the raw reply to the listener.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.util.AppUtil;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.PasswordUtil;
import com.visiont.dzcore.component.log.DLog;
import com.ixdevan.utils.DeviceUtils;

import brarolin.dz.base.util.NetworkUtil;
import brarolin.dz.business.common.ui.activity.DownLoadVersionActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WaitingDataFromRemote extends AsyncTask<String, Void, String> {

    public static final String TAG = WaitingDataFromRemote.class.getSimpleName();

    private static String packageName;
    /**
     * Static, so every instance's head reuses the values stored by the last two-argument
     * construction; they stay null until one has run.
     */
    private static String screenHeight, screenWidth, mobileOs, appVersion, currentTime, userPhone;

    private Context context = null;
    private SharedPreferences preferences;
    private boolean needInit = true;
    private OnResponseResultListener listener;
    private ProgressDialog progressDialog;
    private HttpRequest httpRequest;
    private boolean showProgress;

    public WaitingDataFromRemote(Context context) {
        // A null context falls back to the application context, so this constructor always leaves
        // context non-null.
        this.context = context != null ? context : DApplication.getApplicationContext();
        this.httpRequest = new HttpRequest();
    }

    /**
     * Leaves context null, so later steps skip the network check, the progress dialog and the
     * update redirect.
     */
    public WaitingDataFromRemote(OnResponseResultListener listener) {
        this.httpRequest = new HttpRequest();
        this.listener = listener;
    }

    public WaitingDataFromRemote(Context context, OnResponseResultListener listener) {
        this(context);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        // The body runs once per construction because it clears needInit first; each time, it
        // refreshes the shared static device fields.
        while (this.needInit) {
            this.needInit = false;
            packageName = "com.torretro.brarolin";
            screenWidth = "" + DeviceUtils.getScreenX();
            screenHeight = "" + DeviceUtils.getScreenY();
            mobileOs = "android" + DeviceUtils.getOsVersion();
            appVersion = DeviceUtils.getVersion();
            // An empty string when nothing is saved under userPhone.
            userPhone = preferences.getString("userPhone", "");
        }
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... params) {
        return requestData(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (context != null && showProgress) {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage("正在加载中，请稍候...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    protected void handleResult(String result) {
        super.onPostExecute(result);
        // A listener is required: without one this throws before the dialog is dismissed or the
        // reply is examined.
        if (listener == null) {
            throw new NullPointerException("没有定义用于处理结果的监听器");
        }

        if (context != null) {
            try {
                if (progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            JSONObject json = JSON.parseObject(result);
            // A reply carrying an ul key, when a context exists, goes whole to
            // DownLoadVersionActivity as the json extra and the listener is not called. Without a
            // context, such a reply falls through to the listener.
            if (json.containsKey("ul") && context != null) {
                Intent intent = new Intent(context, DownLoadVersionActivity.class);
                // Needed because context may be the application context, and Android requires a
                // new task to start an activity from a non-activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("json", result);// 更新新版本
                context.startActivity(intent);
            } else {
                listener.onResponseReceived(result);
            }
        } catch (JSONException e) {
            DLog.error(e);
            listener.onResponseReceived(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Flags the same HttpRequest instance that doInBackground posts through.
        this.httpRequest.setAborted(true);
    }

    /**
     * post请求必须添加head header
     */
    protected String requestData(String... parm) {
        // With a context and no network, no request is made. The fixed reply with success -1 has
        // no ul key, so handleResult passes it to the listener like a server reply.
        if (context != null && !NetworkUtil.isNetworkAvailable()) {
            return "{\"success\":\"-1\",\"msg\":\"请检查你的网络\"}";
        } else {
            String url = parm[0];
            // parm[0] is the URL and parm[1] the optional body text; a single argument gives a
            // null body string.
            String bodyString = parm.length > 1 ? parm[1] : null;
            return this.httpRequest.postData(url, buildRequestBody(url, bodyString));
        }
    }

    private JSONObject buildRequestBody(String url, String bodyString) {
        JSONObject body = JSONObject.parseObject(bodyString);
        // Kept in the static currentTime so the same timestamp feeds both de and the cd value
        // below.
        currentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System
                .currentTimeMillis()));
        JSONObject head = new JSONObject();
        head.put("screeny", screenHeight);
        head.put("screenx", screenWidth);
        head.put("mos", mobileOs);
        head.put("ver", appVersion);
        head.put("de", currentTime);
        head.put("aid", packageName);
        head.put("phone", userPhone);
        // indexOf gives -1 when the host is absent, so channel is added then. It is also added
        // when the host starts the URL at index 0, and skipped only when it appears later.
        if (url.indexOf("ridehail.example") <= 0) {
            head.put("channel", AppUtil.getChannel());
        }

        // cd is PasswordUtil.encrypt applied to Constant.emptyTextF followed by the timestamp,
        // package name and OS string, in that order. Changing the order or any of those head
        // values changes cd.
        head.put(
                "cd",
                PasswordUtil.encrypt(Constant.emptyTextF + currentTime + packageName
                        + mobileOs, false));

        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("head", head);
        jsonObjectParam.put("body", body);

        return jsonObjectParam;
    }
}
