package com.torretro.mobileanalytics.log;

import android.util.Log;

import com.torretro.mobileanalytics.LogLevel;
import com.torretro.mobileanalytics.VmaConstants;

/** Logs of the analytics SDK: errors always, information only while debugging is on. */
public class VmaLog {

    public static void e(String tag, Object msg) {
        if (msg instanceof Throwable) {
            Log.e(tag, String.valueOf(msg), (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (VmaConstants.DebugEnabled && VmaConstants.DebugLevel != LogLevel.Error) {
            Log.i(tag, msg);
        }
    }
}
