package com.torretro.dazhongwl.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of this version's open activities: each BaseActivity adds itself, the back key and the
 * title bar's back arrow finish the top one, and leaving the home screen finishes them all.
 */
public class AppActivityManager {
	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppActivityManager instance = new AppActivityManager();

	private AppActivityManager() {
	}

	public static AppActivityManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** Finishes the activity on top of the stack. */
	public void finishActivity() {
		if (!activityStack.isEmpty()) {
			finishActivity(activityStack.lastElement());
		}
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/** Finishes every open activity of that class. */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** Finishes every open activity: the app is left. */
	public void AppExit(Context context) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			finishActivity(activity);
		}
	}
}
