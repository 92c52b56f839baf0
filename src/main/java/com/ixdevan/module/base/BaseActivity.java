package com.ixdevan.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.module.base.activityresult.ActivityResultManager;
import com.ixdevan.module.base.presenter.ContextProvider;

/** AppCompat activity base of the SDK layer; hands activity results to the listeners registered on it. */
public class BaseActivity extends AppCompatActivity implements ContextProvider, ActivityResultHost {

    private final ActivityResultManager resultManager = new ActivityResultManager(this);

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addListener(ActivityResultListener listener) {
        resultManager.addListener(listener);
    }

    @Override
    public void removeListener(ActivityResultListener listener) {
        resultManager.removeListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!resultManager.dispatchResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
