package com.galvalor.core;

import android.app.Application;
import android.content.Context;

/** In-house core entry: keeps the application context, app key and channel for the core components. */
public class Saturn {
    private static Context context;
    private static String appKey;
    private static String channel;

    public static void init(Application application, String key, String channelName) {
        context = application.getApplicationContext();
        appKey = key;
        channel = channelName;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }
}
