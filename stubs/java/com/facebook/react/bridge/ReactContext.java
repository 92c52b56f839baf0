// Stand-in for React Native's ReactContext (no JS engine runs here): a context wrapper with no current activity, no native modules and no JS modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    /** No JS engine runs here, so there is never an active instance. */
    public boolean hasActiveCatalystInstance() {
        return false;
    }

    public Activity getCurrentActivity() {
        return null;
    }

    public <T> T getNativeModule(Class<T> moduleInterface) {
        return null;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        return null;
    }
}
