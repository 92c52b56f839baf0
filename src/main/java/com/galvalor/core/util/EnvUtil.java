package com.galvalor.core.util;

/** Holds whether the app runs as a debug build and whether it points at the beta environment. */
public class EnvUtil {
    private static boolean debug;
    private static boolean beta;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isBeta() {
        return beta;
    }
}
