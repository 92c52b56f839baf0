/*
 * HTTP observer that, when given a state tracker, takes a request tag in onStart. In onNext it
 * drops any result whose tag the tracker no longer reports as valid. onNext is final, so
 * subclasses cannot skip this check.
 */
package com.torretro.brarolin.component.statehttp;

import android.content.Context;

import brarolin.dz.base.ui.widget.statelayout.StateRequestTracker;
import brarolin.dz.business.core.http.HttpObserver;

public abstract class BaseStateSubscriber<T> extends HttpObserver<T> {
    String stateKey;
    StateRequestTracker stateLayout;

    public BaseStateSubscriber() {

    }

    public BaseStateSubscriber(StateRequestTracker stateLayout) {
        this.stateLayout = stateLayout;
    }

    public BaseStateSubscriber(Context context, boolean showLoading) {
        super(context, showLoading);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stateLayout != null) {
            stateKey = stateLayout.obtainRequestTag();
        }
    }

    /**
     * 仅当请求标识仍然有效时才分发结果
     */
    @Override
    public final void onNext(T t) {
        // Without a tracker, every result is passed on to the parent.
        if (stateLayout != null && !stateLayout.isValidRequestTag(stateKey)) {
            return;
        }
        super.onNext(t);
    }
}
