package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** Stores one business event for the next report. */
class EventTask implements Runnable {
    private final Context context;
    private final String eventContent;

    EventTask(Context context, String eventContent) {
        this.context = context;
        this.eventContent = eventContent;
    }

    @Override
    public void run() {
        saveEvent(context, eventContent, "", 1, null);
    }

    static void saveEvent(Context context, String eventContent, String label, int count, Map params) {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance(context);
        try {
            JSONObject event = new JSONObject();
            event.put("sessionId", prefs.getValue(SharedPrefUtil.SESSIONID, ""));
            event.put("eventName", eventContent);
            event.put("label", label);
            event.put("count", count);
            event.put("time", CommonUtil.getFormatTime(System.currentTimeMillis()));
            if (params != null) {
                event.put("params", new JSONObject(params));
            }
            event.put("version", AppInfo.getAppVersion(context));
            event.put("productKey", AppInfo.getAppKey(context));
            prefs.addValue(SharedPrefUtil.EVENTINFO, event.toString());
        } catch (JSONException e) {
            VmaLog.e("EventTask", e);
        }
    }
}
