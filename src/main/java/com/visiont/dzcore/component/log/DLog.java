package com.visiont.dzcore.component.log;

import android.util.Log;

/** In-house debug log: joins its arguments and writes them to logcat. */
public class DLog {
    private static final String TAG = "DLog";

    private static String join(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        return sb.toString();
    }

    public static void log(Object... msg) {
        Log.d(TAG, join(msg));
    }

    public static void logWithTag(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logValue(String name, Object value) {
        Log.d(TAG, name + value);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debugObject(Object obj) {
        Log.d(TAG, String.valueOf(obj));
    }

    public static void info(Object... msg) {
        Log.i(TAG, join(msg));
    }

    public static void warn(String tag, Object msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void print(Object... msg) {
        Log.v(TAG, join(msg));
    }

    public static void printObject(Object obj) {
        Log.v(TAG, String.valueOf(obj));
    }

    public static void printTagged(String tag, Object msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void json(String tag, Object json) {
        Log.d(tag, String.valueOf(json));
    }

    public static void http(String url, Object params, String result) {
        Log.d(TAG, url + "\n" + params + "\n" + result);
    }
}
