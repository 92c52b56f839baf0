package com.torretro.mobileanalytics;

import android.content.Context;

/** Asks the server for the online configuration. */
class UpdateOnlineConfigTask implements Runnable {
    private final Context context;

    UpdateOnlineConfigTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new MobileParmConfigManager(context).updateOnlineConfig();
    }
}
