package com.galvalor.core.component.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/** Push helper: the device's push channel id (the JPush registration id). */
public class PushHelper {
    public static String getChannelId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }
}
