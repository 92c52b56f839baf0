package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.info.AppInfo;
import com.torretro.mobileanalytics.log.VmaLog;

/** Sets up the SDK: report policy, app information, crash handler, and the first session. */
class InitTask implements Runnable {
    private final String appkey;
    private final SendPolicy reportPolicy;
    private final Context context;

    InitTask(String appkey, SendPolicy reportPolicy, Context context) {
        this.appkey = appkey;
        this.reportPolicy = reportPolicy;
        this.context = context;
    }

    @Override
    public void run() {
        VmaLog.i("InitTask", "init " + appkey);
        VmaConstants.mReportPolicy = reportPolicy;
        AppInfo.getAppInfo(context);
        if (VmaConstants.CrashHandlerEnabled) {
            VmaAgent.initCrashHandler();
        }
        VmaAgent.startSession(context);
    }
}
