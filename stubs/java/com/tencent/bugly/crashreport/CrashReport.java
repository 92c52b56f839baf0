// Stand-in for Tencent Bugly's CrashReport (crash reporting): accepts the setup and the user id.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
    }

    public static void setUserId(String userId) {
    }
}
