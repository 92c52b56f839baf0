package com.ixdevan.module.base;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.ixdevan.module.base.presenter.ContextProvider;

/** AppCompat activity base of the SDK layer. */
public class BaseActivity extends AppCompatActivity implements ContextProvider {

    @Override
    public Context getContext() {
        return this;
    }
}
