/*
 * Keeps each screen subscribed to the default EventBus while it is started. Registration follows
 * super.onStart and unregistration follows super.onStop, and both calls are logged to
 * LogAnalysisManager first.
 */
package com.torretro.brarolin.base;

import com.chen.loganalysis.LogAnalysisManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

public class BaseToolbarEventActivity extends BaseToolbarActivity {
    private static JoinPoint.StaticPart onStartJoinPoint;
    private static JoinPoint.StaticPart onStopJoinPoint;
    private static void initEventJoinPoints() {
        Factory factory = new Factory("BaseToolbarEventActivity.java", BaseToolbarEventActivity.class);
        // Static join points built once at class load.
        onStartJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStart", "com.torretro.brarolin.base.BaseToolbarEventActivity", "", "", "", "void"), 52);
        onStopJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onStop", "com.torretro.brarolin.base.BaseToolbarEventActivity", "", "", "", "void"), 58);
    }

    static {
        initEventJoinPoints();
    }

    @Override
    public void onStart() {
        JoinPoint joinPoint = Factory.makeJP(onStartJoinPoint, this, this);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onStart();
        // EventBus.register throws if the class declares no @Subscribe method, so subclasses need
        // at least one. Pairing this with the unregister in onStop keeps the screen from
        // registering twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        JoinPoint joinPoint = Factory.makeJP(onStopJoinPoint, this, this);
        LogAnalysisManager.getInstance().logLifecycle(joinPoint);
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
