package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.utils.SharedPrefUtil;

/** Forgets the server user id. */
class RemoveUserIdTask implements Runnable {
    private final Context context;

    RemoveUserIdTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPrefUtil.getInstance(context).removeKey(SharedPrefUtil.IDENTIFIER);
    }
}
