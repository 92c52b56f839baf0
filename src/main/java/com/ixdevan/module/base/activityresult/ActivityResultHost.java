/*
 * Contract for an object that exposes its Activity and registers or unregisters result listeners.
 */
package com.ixdevan.module.base.activityresult;

import android.app.Activity;

public interface ActivityResultHost {

    Activity getActivity();

    void addListener(ActivityResultListener listener);

    void removeListener(ActivityResultListener listener);

}
