package com.torretro.mobileanalytics;

import android.content.Context;

/** Starts timing the page being resumed, under the given name. */
class ResumeWithNameTask implements Runnable {
    private final String activitiestag;
    private final Context context;

    ResumeWithNameTask(String activitiestag, Context context) {
        this.activitiestag = activitiestag;
        this.context = context;
    }

    @Override
    public void run() {
        new PageManager(context).onResume(context, activitiestag);
    }
}
