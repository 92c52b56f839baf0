/*
 * Holds SDK-wide settings: a debug flag that starts out false and the log folder path under
 * external storage.
 */
package com.ixdevan;

import android.os.Environment;
import android.text.TextUtils;

public final class SdkConfig {
    private static boolean initialized = false;

    public static boolean debug = !TextUtils.equals("release", "release");
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/" + "dzcx/log/";

    public static boolean isDebug() {
        return false;
    }

}
