package com.torretro.mobileanalytics;

import android.content.Context;

import java.util.HashMap;

/** Stores one business event with its parameters. */
class EventWithMapTask implements Runnable {
    private final Context context;
    private final String eventContent;
    private final HashMap hashMap;

    EventWithMapTask(Context context, String eventContent, HashMap hashMap) {
        this.context = context;
        this.eventContent = eventContent;
        this.hashMap = hashMap;
    }

    @Override
    public void run() {
        EventTask.saveEvent(context, eventContent, "", 1, hashMap);
    }
}
