/*
 * Base presenter that receives activity results from a host it holds only weakly, so it does not
 * keep the host alive. The constructor registers it as a listener at once. getActivity returns
 * null after the host is collected.
 */
package com.ixdevan.module.base.presenter;

import android.app.Activity;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;

import java.lang.ref.WeakReference;

public abstract class BasePresenter implements ActivityResultListener {
    final WeakReference<ActivityResultHost> hostRef;

    protected BasePresenter(ActivityResultHost host) {
        hostRef = new WeakReference<>(host);
        // register runs before subclass constructors, so overrides see subclass fields at their
        // default values. The host must be non-null here, or the addListener call fails on a null
        // result.
        register();
    }

    protected void register() {
        getIActivityResult().addListener(this);
    }

    protected ActivityResultHost getIActivityResult() {
        return null == hostRef ? null : hostRef.get();
    }

    protected Activity getActivity() {
        return null == getIActivityResult() ? null : getIActivityResult().getActivity();
    }

}
