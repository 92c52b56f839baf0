package com.ixdevan.utils;

import android.provider.Settings;
import android.text.TextUtils;

import com.ixdevan.module.base.context.AppContextHolder;

import java.util.UUID;

/** A stable id for this install: ANDROID_ID, else a UUID kept in the app's preferences. */
public class DeviceIdHelper {

    public static String getDeviceId() {
        android.content.Context context = AppContextHolder.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        android.content.SharedPreferences prefs = context.getSharedPreferences("device_id", 0);
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
