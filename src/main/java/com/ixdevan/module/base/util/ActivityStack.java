/*
 * Process-wide singleton that records Activities in push order through weak references, so the
 * list does not keep them alive. Callers push and remove Activities, read the most recent one, or
 * finish every live, not-yet-destroyed Activity and empty the stack.
 */
package com.ixdevan.module.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.concurrent.locks.ReentrantLock;

import com.ixdevan.utils.DeviceUtils;

public class ActivityStack {

    private static ActivityStack instance;
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * The lock ensures only one instance is created, even when several threads call this at the
     * same time.
     */
    public static ActivityStack getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new ActivityStack();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private ActivityStack() {
    }

    private Stack<WeakReference<Activity>> activityStack = new Stack<>();

    public void push(Activity a) {
        WeakReference ref = new WeakReference(a);
        activityStack.add(ref);
    }

    public void remove(Activity a) {
        for (WeakReference<Activity> ref : activityStack) {
            // Compares by identity and removes only the first matching entry.
            if (ref.get() == a) {
                activityStack.remove(ref);
                break;
            }
        }
    }

    public Activity getTopActivity() {
        try {
            // On an empty stack peek throws, and the catch turns that into null; an Activity that
            // has been garbage-collected also gives null.
            WeakReference<Activity> ref = activityStack.peek();
            if (ref != null) {
                return ref.get();
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void finishAll() {
        for (WeakReference<Activity> ref : activityStack) {
            if (ref.get() != null) {
                Activity activity = ref.get();
                if (!DeviceUtils.isActivityDestroyed(activity)) {
                    activity.finish();
                }
            }
        }
        activityStack.clear();
    }

    public int getActivityStackSize() {
        return activityStack.size();
    }
}
