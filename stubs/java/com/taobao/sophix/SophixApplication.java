// Stand-in for Sophix's SophixApplication: creates the @SophixEntry application, attaches it, shares its activity-lifecycle callbacks with the running application and forwards onCreate.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application entry;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        for (Class<?> c : getClass().getDeclaredClasses()) {
            SophixEntry e = c.getAnnotation(SophixEntry.class);
            if (e == null) continue;
            try {
                entry = (Application) e.value().getDeclaredConstructor().newInstance();
                Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
                attach.setAccessible(true);
                attach.invoke(entry, base);
                Field callbacks = Application.class.getDeclaredField("mActivityLifecycleCallbacks");
                callbacks.setAccessible(true);
                callbacks.set(entry, callbacks.get(this));
            } catch (ReflectiveOperationException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (entry != null) entry.onCreate();
    }
}
