package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.listener.onUpdateListener;

/** Update check with a listener: the SDK has no update service, so the listener hears there is no update. */
class UpdateWithListenerTask implements Runnable {
    private final Context context;
    private final onUpdateListener listener;

    UpdateWithListenerTask(Context context, onUpdateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {
        new UpdateTask(context).run();
        if (listener != null) {
            listener.onUpdateReturned(null);
        }
    }
}
