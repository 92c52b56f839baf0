package brarolin.core;

import android.content.Context;

/** Starts the core layer: keeps the application context and whether it runs in debug mode. */
public class CoreInitializer {
    private static Context context;
    private static boolean debug;

    public static void init(Context appContext, boolean isDebug) {
        context = appContext.getApplicationContext();
        debug = isDebug;
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebug() {
        return debug;
    }
}
