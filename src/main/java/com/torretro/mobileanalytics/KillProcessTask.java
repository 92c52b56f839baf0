package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.utils.SharedPrefUtil;

/** Marks the end of the session when the app's process is ended. */
class KillProcessTask implements Runnable {
    private final Context context;

    KillProcessTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPrefUtil.getInstance(context).setValue(SharedPrefUtil.SESSIONENDTIME, System.currentTimeMillis());
    }
}
