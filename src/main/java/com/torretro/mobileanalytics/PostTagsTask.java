package com.torretro.mobileanalytics;

import android.content.Context;

import com.torretro.mobileanalytics.utils.SharedPrefUtil;

/** Stores the user's tags. */
class PostTagsTask implements Runnable {
    private final Context context;
    private final String tags;

    PostTagsTask(Context context, String tags) {
        this.context = context;
        this.tags = tags;
    }

    @Override
    public void run() {
        SharedPrefUtil.getInstance(context).setValue("tags", tags);
    }
}
