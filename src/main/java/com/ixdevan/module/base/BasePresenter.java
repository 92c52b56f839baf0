package com.ixdevan.module.base;

/** Presenter that holds its view between attachView and detachView. */
public abstract class BasePresenter<V> {

    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        onDestroy();
        view = null;
    }

    protected void onDestroy() {
    }
}
