package com.torretro.mobileanalytics;

import android.content.Context;

/** Stores the time spent on the page being paused. */
class PauseTask implements Runnable {
    private final Context context;

    PauseTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new PageManager(context).onPause(context);
    }
}
