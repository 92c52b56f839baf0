/*
 * Service with no binding interface, paired with a static helper that ends the current process.
 */
package com.teldebex.core.hotfix.util.load;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AmigoService extends Service {
    public static final String ACTION_RESTART_MANI_PROCESS = "restart_main_process";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void restartMainProcess(Context context) {
        // Kills the calling process by its own pid; the context argument is not used.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
