package com.torretro.brarolin.base.result;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultManager;

/** Hands an activity's results to its listeners, under the names BaseAppCompatActivity calls. */
public class ActivityResultDispatcher extends ActivityResultManager {
    public ActivityResultDispatcher(Activity activity) {
        super(activity);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return dispatchResult(requestCode, resultCode, data);
    }

    public void release() {
        clearListeners();
    }
}
