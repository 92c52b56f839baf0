package com.torretro.mobileanalytics.info;

import android.app.Activity;
import android.text.TextUtils;

import com.torretro.mobileanalytics.VmaAgent;
import com.torretro.mobileanalytics.utils.SharedPrefUtil;

/** Runs once the first screen is drawn and stores how long the launch took. */
public class LaunchTimeRunnable implements Runnable {
    private final Activity activity;

    public LaunchTimeRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPrefUtil prefs = SharedPrefUtil.getInstance(activity);
        if (TextUtils.isEmpty(prefs.getValue(SharedPrefUtil.LAUNCHTIME, ""))) {
            prefs.setValue(SharedPrefUtil.LAUNCHTIME, String.valueOf(System.currentTimeMillis() - VmaAgent.startTime));
        }
    }
}
