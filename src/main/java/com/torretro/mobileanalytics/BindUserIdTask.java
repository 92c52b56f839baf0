package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.utils.SharedPrefUtil;

/** Stores the server user id that reports carry. */
class BindUserIdTask implements Runnable {
    private final Context context;
    private final String userId;

    BindUserIdTask(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void run() {
        SharedPrefUtil.getInstance(context).setValue(SharedPrefUtil.IDENTIFIER, userId);
    }
}
