/*
 * Base presenter that registers itself as a result listener on an ActivityResultHost during
 * construction, holding the host only through a weak reference. Both accessors return null once
 * the host has been collected, so subclasses must check before use.
 */
package com.torretro.brarolin.component.lifecycle.base;

import android.app.Activity;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;

import java.lang.ref.WeakReference;

public abstract class BaseActivityPresenter implements ActivityResultListener {
    final WeakReference<ActivityResultHost> ref;

    protected BaseActivityPresenter(ActivityResultHost activityResult) {
        ref = new WeakReference<>(activityResult);
        register();
    }

    protected void register() {
        getIActivityResult().addListener(this);
    }

    protected ActivityResultHost getIActivityResult() {
        return ref == null ? null : ref.get();
    }

    protected Activity getActivity() {
        return getIActivityResult() == null ? null : getIActivityResult().getActivity();
    }
}
