package com.torretro.brarolin.component.http;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.brarolin.component.toast.ToastUtil;

import java.lang.ref.WeakReference;

import brarolin.dz.business.core.http.loading.LoadingManager;
import rx.Subscriber;

/**
 * Receives one reply of the older app's API calls (RxJava 1): optionally shows the loading dialog
 * while the call runs, hands each reply to onSuccess and toasts an error's message.
 */
public abstract class HttpCallback<T> extends Subscriber<T> {
    private final WeakReference<Context> contextRef;
    private final boolean showLoading;

    public HttpCallback() {
        this(null, false);
    }

    public HttpCallback(Context context, boolean showLoading) {
        this.contextRef = new WeakReference<>(context);
        this.showLoading = showLoading && context != null;
    }

    @Override
    public void onStart() {
        if (showLoading) {
            LoadingManager.getInstance().show(contextRef.get());
        }
    }

    @Override
    public void onNext(T t) {
        dismissLoading();
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        if (e != null && !TextUtils.isEmpty(e.getMessage())) {
            ToastUtil.show(e.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (showLoading) {
            LoadingManager.getInstance().dismiss();
        }
    }

    public abstract void onSuccess(T t);
}
