package com.torretro.brarolin.component.rn.base;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

/** Starts the React page with the launch options its activity sets before creating it. */
public class DzcxReactActivityDelegate extends ReactActivityDelegate {
    private Bundle launchOptions;

    public DzcxReactActivityDelegate(Activity activity, String mainComponentName) {
        super(activity, mainComponentName);
    }

    public void setLaunchOptions(Bundle launchOptions) {
        this.launchOptions = launchOptions;
    }

    @Override
    protected Bundle getLaunchOptions() {
        return launchOptions;
    }
}
