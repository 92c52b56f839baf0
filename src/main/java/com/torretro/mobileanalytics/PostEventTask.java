package com.torretro.mobileanalytics;

import android.content.Context;

/** Stores one posted event. */
class PostEventTask implements Runnable {
    private final Context context;
    private final String eventContent;

    PostEventTask(Context context, String eventContent) {
        this.context = context;
        this.eventContent = eventContent;
    }

    @Override
    public void run() {
        EventTask.saveEvent(context, eventContent, "", 1, null);
    }
}
