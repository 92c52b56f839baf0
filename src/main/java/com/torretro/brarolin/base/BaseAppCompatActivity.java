/*
 * Base for AppCompatActivity screens that adds lifecycle logging, Analytics resume and pause
 * reporting, and activity-result dispatch. The dispatcher made in the constructor gets first claim
 * on each onActivityResult. Listeners are registered and removed through it, and it is released
 * after super.onDestroy. Static helpers build or start an Intent for a class from any Context.
 */
package com.torretro.brarolin.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.chen.loganalysis.LogAnalysisManager;
import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.base.result.ActivityResultDispatcher;
import com.torretro.brarolin.base.result.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * AppCompatActivity基类
 *
 */
public class BaseAppCompatActivity extends AppCompatActivity implements ActivityResultHost {
    private final ActivityResultDispatcher activityResultDispatcher;
    private static JoinPoint.StaticPart onResumeJoinPoint;
    private static JoinPoint.StaticPart onPauseJoinPoint;
    private static JoinPoint.StaticPart onStopJoinPoint;

    private static void initJoinPoints() {
        Factory factory = new Factory("BaseAppCompatActivity.java", BaseAppCompatActivity.class);
        // The three static join points are built once when the class loads and reused by the
        // matching lifecycle methods.
        onResumeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onResume", "com.torretro.brarolin.base.BaseAppCompatActivity", "", "", "", "void"), 117);
        onPauseJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onPause", "com.torretro.brarolin.base.BaseAppCompatActivity", "", "", "", "void"), 122);
        onStopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onStop", "com.torretro.brarolin.base.BaseAppCompatActivity", "", "", "", "void"), 128);
    }

    public static void launchActivity(Context context, Class clz) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        // A non-Activity context, such as the application, has no task of its own, and Android
        // refuses startActivity from it without FLAG_ACTIVITY_NEW_TASK. setFlags replaces any
        // other flags.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Intent createIntent(Context context, Class clz) {
        Intent intent = new Intent();
        intent.setClass(context, clz);
        // Same flag rule as launchActivity, but the Intent is returned so the caller can add
        // extras before starting it.
        if (! (context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    protected BaseAppCompatActivity() {
        // createResultDispatcher is overridable and runs during construction, before a subclass's
        // own field initializers, so an override must not rely on them. It may return null, which
        // every dispatcher call below tolerates.
        this.activityResultDispatcher = this.createResultDispatcher();
    }

    protected ActivityResultDispatcher createResultDispatcher() {
        return new ActivityResultDispatcher(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dispatcher handles the result first. super.onActivityResult runs only when there is
        // no dispatcher or when the dispatcher returns false.
        if (this.activityResultDispatcher == null || !this.activityResultDispatcher.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike onActivityResult, there is no fallback to super here; false means nothing
        // consumed the result.
        return this.activityResultDispatcher != null && this.activityResultDispatcher.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        JoinPoint joinPoint = Factory.makeJP(onResumeJoinPoint, this, this);
        // The log comes before super.onResume and the Analytics call after it; onPause keeps the
        // same order.
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        JoinPoint joinPoint = Factory.makeJP(onPauseJoinPoint, this, this);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onStop() {
        JoinPoint joinPoint = Factory.makeJP(onStopJoinPoint, this, this);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dispatcher is released only after super.onDestroy has finished.
        this.releaseResources();
    }

    public void attachResultListener(ActivityResultListener activityResultListener) {
        // Same as registerResultListener.
        registerResultListener(activityResultListener);
    }



    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void unregisterResultListener(ActivityResultListener listener) {
        if (this.activityResultDispatcher != null) {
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

    static {
        initJoinPoints();
    }
}
