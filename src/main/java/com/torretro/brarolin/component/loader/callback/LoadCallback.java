package com.torretro.brarolin.component.loader.callback;

import com.ixdevan.util.ToastUtil;

import brarolin.core.DZError;

/** Receives what an OrderLoader fetched: each reply, an error, and the end of a request. */
public abstract class LoadCallback {
    public abstract void onSuccess(Object result);

    public void onError(DZError error) {
        ToastUtil.show(error.getErrorMessage());
    }

    public void onComplete() {
    }
}
