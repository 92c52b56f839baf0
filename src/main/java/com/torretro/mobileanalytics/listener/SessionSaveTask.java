package com.torretro.mobileanalytics.listener;

import android.app.Activity;

import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores the record of a new session for the next report. */
public class SessionSaveTask implements Runnable {
    private final VmaActivityLifecycleCallbacks callbacks;
    private final Activity activity;

    public SessionSaveTask(VmaActivityLifecycleCallbacks callbacks, Activity activity) {
        this.callbacks = callbacks;
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance(activity);
        try {
            JSONObject session = new JSONObject();
            session.put("sessionId", prefs.getValue(SharedPrefUtil.SESSIONID, ""));
            session.put("startMillis", CommonUtil.getFormatTime(prefs.getValue(SharedPrefUtil.SESSIONSTARTTIME, 0L)));
            session.put("activities", CommonUtil.getActivityName(activity));
            session.put("activityCount", callbacks.count);
            session.put("version", AppInfo.getAppVersion(activity));
            session.put("productKey", AppInfo.getAppKey(activity));
            prefs.addValue(SharedPrefUtil.SESSIONINFO, session.toString());
        } catch (JSONException e) {
            VmaLog.e("SessionSaveTask", e);
        }
    }
}
