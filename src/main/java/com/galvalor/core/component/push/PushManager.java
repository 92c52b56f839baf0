package com.galvalor.core.component.push;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** In-house push entry over JPush. */
public class PushManager {
    public static void init(Application application) {
        JPushInterface.init(application);
    }

    public static void onAppStart(Context context) {
        JPushInterface.resumePush(context);
    }
}
