package com.torretro.mobileanalytics.listener;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.torretro.mobileanalytics.PageManager;
import com.torretro.mobileanalytics.ThreadManager;
import com.torretro.mobileanalytics.VmaConstants;
import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;
import com.torretro.mobileanalytics.utils.CommonUtil;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替代Activity的生命周期回调方法
 */
public class VmaActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities that have started and not yet stopped. When it drops to zero in
     * onActivityStopped, the app has no visible activity.
     */
    public int count = 0;
    private static final String TAG = "VmaActivityLifecycleCallbacks";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        count++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // Nothing is done while VmaConstants.isFirst is set. A new session is saved on the
            // shared executor, off the main thread. Inside an existing session, the latest record
            // for this activity is marked as not a bounce.
            if (!VmaConstants.isFirst && CommonUtil.isNewSession(activity)) {
                String sessionId = CommonUtil.generateSession(activity);
                VmaLog.i(TAG, "New Sessionid is " + sessionId);
                ThreadManager.getInstance().getExecutorService().submit(new SessionSaveTask(this, activity));
            } else if (!VmaConstants.isFirst) {
                updateBounceRate(activity, "0");
            }
            AppInfo.getLaunchTime(activity);
        } catch (Exception e) {
            VmaLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        try {
            SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(activity);
            // This is read before saveSessionTime runs, and the stored value is the start of the
            // interval ending now. With nothing stored, the start is 0 and the duration equals the
            // current epoch time.
            long startMillis = sharedPrefUtil.getValue(SharedPrefUtil.SESSIONSAVETIME, 0L);
            CommonUtil.saveSessionTime(activity);
            long endMillis = System.currentTimeMillis();
            String duration = "" + (endMillis - startMillis);
            String start = CommonUtil.getFormatTime(startMillis);
            String end = CommonUtil.getFormatTime(endMillis);
            String activities = CommonUtil.getActivityName(activity);
            try {
                // Per-pause records are appended to ACTIVITYALL only while this flag is set. A
                // record with an empty session id or product key is dropped. bounceRate here is
                // always "0".
                if (sharedPrefUtil.getValue(SharedPrefUtil.GETACTIVITYAll, false)) {
                    JSONObject allActivityJsonObject = new JSONObject();
                    String sessionId = SharedPrefUtil.getInstance(activity).getValue(SharedPrefUtil.SESSIONID, "");
                    allActivityJsonObject.put("sessionId", sessionId);
                    allActivityJsonObject.put("startMillis", start);
                    allActivityJsonObject.put("endMillis", end);
                    allActivityJsonObject.put("duration", duration);
                    allActivityJsonObject.put("activities", activities);
                    allActivityJsonObject.put("bounceRate", "0");
                    allActivityJsonObject.put("version", AppInfo.getAppVersion(activity));
                    allActivityJsonObject.put("productKey", AppInfo.getAppKey(activity));
                    try {
                        if (!TextUtils.isEmpty(allActivityJsonObject.getString("sessionId")) && !TextUtils.isEmpty(allActivityJsonObject.getString("productKey"))) {
                            SharedPrefUtil.getInstance(activity).addValue(SharedPrefUtil.ACTIVITYALL, allActivityJsonObject.toString());
                        }
                    } catch (JSONException e) {
                        VmaLog.e(TAG, e);
                    }
                }
            } catch (JSONException e) {
                VmaLog.e(TAG, e);
            }
        } catch (Exception e) {
            VmaLog.e(TAG, e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The last visible activity has stopped, so its record is marked as a bounce and the
        // session end time is stored.
        count--;
        if (count == 0) {
            // 在最后Activity结束时更新跳出率,并记录当前时间，为结束时间
            updateBounceRate(activity, "1");
            SharedPrefUtil.getInstance(activity).setValue(SharedPrefUtil.SESSIONENDTIME, System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Only the last element of ACTIVITYINFO is changed, and only when its "activities" value
     * equals the name PageManager.nameMap gives this activity. An empty stored value is written
     * back as "[]".
     */
    private static void updateBounceRate(Activity activity, String bounceRate) {
        String lastActivityJson;
        SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(activity);
        lastActivityJson = sharedPrefUtil.getValue(SharedPrefUtil.ACTIVITYINFO, "");
        try {
            JSONArray jsonArray;
            if (TextUtils.isEmpty(lastActivityJson)) {
                jsonArray = new JSONArray();
            } else {
                jsonArray = new JSONArray(lastActivityJson);
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i == jsonArray.length() - 1 && PageManager.nameMap.containsKey(CommonUtil.getActivityName(activity))) {
                    String activityLifecycle = jsonArray.getJSONObject(i).getString("activities");
                    // 更新跳出率之前，进行判断，保证最后一条记录是当前Activity
                    if (PageManager.nameMap.get(CommonUtil.getActivityName(activity)).equals(activityLifecycle)) {
                        jsonArray.getJSONObject(i).put("bounceRate", bounceRate);
                    }
                }
            }
            sharedPrefUtil.setValue(SharedPrefUtil.ACTIVITYINFO, jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
