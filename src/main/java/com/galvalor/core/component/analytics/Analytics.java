package com.galvalor.core.component.analytics;

import android.content.Context;
import android.util.Log;

/** In-house analytics facade: records events and page/activity lifecycles to the log. */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void onEvent(String eventId) {
        Log.i(TAG, "event: " + eventId);
    }

    public static void onEventWithClick(String eventId) {
        Log.i(TAG, "click: " + eventId);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "page start: " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "page end: " + pageName);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume: " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause: " + context.getClass().getName());
    }
}
