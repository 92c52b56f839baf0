package com.galvalor.core.component.log;

import android.util.Log;

/** In-house logger: writes messages and errors to logcat under one tag. */
public class Logger {
    static final String TAG = "Galvalor";

    public static void log(Object... msg) {
        StringBuilder sb = new StringBuilder();
        for (Object o : msg) {
            sb.append(o);
        }
        Log.d(TAG, sb.toString());
    }

    public static void debug(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, Object msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(Object... msg) {
        log(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void error(Object error) {
        Log.e(TAG, String.valueOf(error), error instanceof Throwable ? (Throwable) error : null);
    }
}
