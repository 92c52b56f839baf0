package com.teldebex.core.hotfix.tencent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import com.teldebex.core.hotfix.HotFix;
import com.tencent.tinker.entry.DefaultApplicationLike;

/** Tinker application-like base: installs the hot fix, then runs the app's _onCreate; reports front/back switches. */
public abstract class UranusDApplication extends DefaultApplicationLike {
    private static Context applicationContext;

    public interface FrontBackListener {
        void onFrontBackChanged(boolean isBackGround, long lastTime, long keepTotalTime);
    }

    public UranusDApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                              long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    public abstract String getMainProcessName();

    public abstract void _onCreate();

    public static Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        HotFix.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplication().getApplicationContext();
        _onCreate();
    }

    public void registerFrontBackListener(FrontBackListener listener) {
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;
            private long lastTime;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) switchTo(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) switchTo(true);
            }

            private void switchTo(boolean isBackGround) {
                long now = SystemClock.elapsedRealtime();
                long keepTotalTime = lastTime == 0 ? 0 : now - lastTime;
                listener.onFrontBackChanged(isBackGround, lastTime, keepTotalTime);
                lastTime = now;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
