package com.torretro.mobileanalytics;

import android.content.Context;

/** Starts timing the page being resumed, under its activity name. */
class ResumeTask implements Runnable {
    private final Context context;

    ResumeTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new PageManager(context).onResume(context);
    }
}
