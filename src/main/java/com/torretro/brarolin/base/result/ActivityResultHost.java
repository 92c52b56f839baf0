package com.torretro.brarolin.base.result;

import android.app.Activity;

import com.ixdevan.module.base.activityresult.ActivityResultListener;

/** An activity that hands its onActivityResult calls to registered listeners. */
public interface ActivityResultHost {
    Activity getActivity();

    void registerResultListener(ActivityResultListener listener);

    void unregisterResultListener(ActivityResultListener listener);

    void releaseResources();
}
