/*
 * Gives screens built on BaseTitleBarActivity the same activity-result dispatch, lifecycle logging
 * and Analytics resume and pause reporting as BaseAppCompatActivity, with public lifecycle
 * overrides. Results go to the dispatcher first and reach super only when unclaimed. Listeners
 * pass through the dispatcher, and it is released after super.onDestroy.
 */
package com.torretro.brarolin.base;

import android.app.Activity;
import android.content.Intent;

import com.chen.loganalysis.LogAnalysisManager;
import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.base.result.ActivityResultDispatcher;
import com.torretro.brarolin.base.result.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;

import brarolin.core.ui.activity.BaseTitleBarActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BaseEventActivity extends BaseTitleBarActivity implements ActivityResultHost {
    private final ActivityResultDispatcher activityResultDispatcher;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onPauseJoinPoint;
    private static JoinPoint.StaticPart onStopJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseEventActivity.java", BaseEventActivity.class);
        // Built once at class load; each lifecycle call wraps the matching static part with this
        // instance.
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onResume", "com.torretro.brarolin.base.BaseEventActivity", "", "", "", "void"), 43);
        onPauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPause", "com.torretro.brarolin.base.BaseEventActivity", "", "", "", "void"), 49);
        onStopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStop", "com.torretro.brarolin.base.BaseEventActivity", "", "", "", "void"), 55);
    }

    static {
        initJoinPoints();
    }

    protected BaseEventActivity() {
        // This overridable factory is called from the constructor. An override runs before the
        // subclass's fields are initialized and may return null, which all the checks below allow.
        this.activityResultDispatcher = this.createResultDispatcher();
    }

    protected ActivityResultDispatcher createResultDispatcher() {
        return new ActivityResultDispatcher(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult runs only if there is no dispatcher or the dispatcher reports the
        // result as unhandled.
        if (this.activityResultDispatcher == null || !this.activityResultDispatcher.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        // The log comes before super.onResume and the Analytics call after it; onPause keeps the
        // same order.
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    public void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseJoinPoint, this, this);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onStop() {
        JoinPoint joinPoint = Factory.makeJP(onStopJoinPoint, this, this);
        // onStop only logs; it reports nothing to Analytics.
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released only after super.onDestroy returns.
        this.releaseResources();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void unregisterResultListener(ActivityResultListener listener) {
        if (this.activityResultDispatcher != null) {
            // With no dispatcher, both register and unregister do nothing.
            this.activityResultDispatcher.removeListener(listener);
        }
    }

    @Override
    public void registerResultListener(ActivityResultListener listener) {
        if (this.activityResultDispatcher != null) {
            this.activityResultDispatcher.addListener(listener);
        }
    }

    @Override
    public void releaseResources() {
        if (this.activityResultDispatcher != null) {
            this.activityResultDispatcher.release();
        }
    }
}
