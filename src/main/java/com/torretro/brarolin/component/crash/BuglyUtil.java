package com.torretro.brarolin.component.crash;

import com.tencent.bugly.crashreport.CrashReport;
import com.torretro.brarolin.helper.AccountManager;

/** Tells the crash reports which user they come from. */
public class BuglyUtil {
    public static void updateUserInfo() {
        CrashReport.setUserId(AccountManager.getInstance().getPhone());
    }
}
