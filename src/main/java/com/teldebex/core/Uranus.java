package com.teldebex.core;

import android.app.Application;

/** Entry of the update and hot-fix core: keeps the application and its settings. */
public class Uranus {
    public static boolean debug;
    static Application application;
    static UranusConfig config;

    public static void init(Application app, UranusConfig uranusConfig) {
        application = app;
        config = uranusConfig;
        debug = uranusConfig.debug;
    }
}
