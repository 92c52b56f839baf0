package com.torretro.mobileanalytics;

import android.content.Context;

/** Stores one posted event with its label and count. */
class PostEventWithLabelTask implements Runnable {
    private final Context context;
    private final String eventContent;
    private final String label;
    private final int count;

    PostEventWithLabelTask(Context context, String eventContent, String label, int count) {
        this.context = context;
        this.eventContent = eventContent;
        this.label = label;
        this.count = count;
    }

    @Override
    public void run() {
        EventTask.saveEvent(context, eventContent, label, count, null);
    }
}
