/*
 * Holds a list of result listeners for one Activity and hands each onActivityResult call to them
 * in registration order, stopping at the first listener that claims the result. The list is
 * created only on the first add, so every method copes with it still being null.
 */
package com.ixdevan.module.base.activityresult;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityResult 管理类
 */
public class ActivityResultManager implements ActivityResultHost {

    private final Activity activity;
    /**
     * Stays null until the first non-null listener is added.
     */
    List<ActivityResultListener> listeners;

    public ActivityResultManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分发 onActivityResult 到已注册的监听器
     */
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        if (listeners != null && !listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                // With listeners A, B and C where B returns true, C is never called and the method
                // returns true.
                if (listeners.get(i) != null && listeners.get(i).onActivityResultReceived(requestCode, resultCode, data))
                    return true;
            }
        }
        return false;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void addListener(ActivityResultListener listener) {
        if (listener == null)
            return;
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    @Override
    public void removeListener(ActivityResultListener listener) {
        if (listener == null)
            return;
        if (listeners == null || listeners.size() == 0)
            return;
        listeners.remove(listener);
    }

    public void clearListeners() {
        if (listeners == null)
            return;
        listeners.clear();
    }
}
