package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.log.VmaLog;

/** Update check: the SDK has no update service, so it reports no update. */
class UpdateTask implements Runnable {
    private final Context context;

    UpdateTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        VmaLog.i("UpdateTask", "no update for " + context.getPackageName());
    }
}
