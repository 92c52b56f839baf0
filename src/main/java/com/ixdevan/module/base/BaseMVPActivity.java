package com.ixdevan.module.base;

import android.os.Bundle;

/** Activity that creates its presenter in onCreate, attaches itself as the view and detaches on destroy. */
public abstract class BaseMVPActivity<V, P extends BasePresenter<V>> extends BaseActivity {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
