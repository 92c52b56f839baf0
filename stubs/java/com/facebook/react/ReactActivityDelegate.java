// Stand-in for React Native's ReactActivityDelegate: names the JS component an activity would show.
package com.facebook.react;

import android.app.Activity;

public class ReactActivityDelegate {
    private final String mainComponentName;

    public ReactActivityDelegate(Activity activity, String mainComponentName) {
        this.mainComponentName = mainComponentName;
    }
}
