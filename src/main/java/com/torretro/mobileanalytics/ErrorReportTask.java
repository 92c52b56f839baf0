package com.torretro.mobileanalytics;

import android.content.Context;
import android.util.Log;

import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores an error with its stack trace for the next report. */
public class ErrorReportTask implements Runnable {
    private final Throwable throwable;
    private final Context context;

    public ErrorReportTask(Throwable throwable, Context context) {
        this.throwable = throwable;
        this.context = context;
    }

    @Override
    public void run() {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance(context);
        try {
            JSONObject error = new JSONObject();
            error.put("sessionId", prefs.getValue(SharedPrefUtil.SESSIONID, ""));
            error.put("time", CommonUtil.getFormatTime(System.currentTimeMillis()));
            error.put("stackTrace", Log.getStackTraceString(throwable));
            error.put("activities", prefs.getValue(SharedPrefUtil.CURRENTPAGE, ""));
            error.put("version", AppInfo.getAppVersion(context));
            error.put("productKey", AppInfo.getAppKey(context));
            prefs.addValue(SharedPrefUtil.ERRORINFO, error.toString());
        } catch (JSONException e) {
            VmaLog.e("ErrorReportTask", e);
        }
    }
}
