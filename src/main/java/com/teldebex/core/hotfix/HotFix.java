package com.teldebex.core.hotfix;

import android.util.Log;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

/** Hot fix over Tinker: installs Tinker and asks for new patches. */
public class HotFix {
    private static ApplicationLike applicationLike;
    private static boolean isForceRestart;

    public static void install(ApplicationLike like) {
        applicationLike = like;
        TinkerInstaller.install(like);
    }

    public static void setIsForceRestart(boolean forceRestart) {
        isForceRestart = forceRestart;
    }

    public static void queryNewPatch() {
        Log.i("HotFix", "query new patch, installed: " + (applicationLike != null) + ", force restart: " + isForceRestart);
    }
}
