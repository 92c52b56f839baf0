package com.torretro.mobileanalytics.utils;

import java.io.File;

/** Tells whether the device is rooted (an su binary is present). */
public class ShellUtil {
    public static boolean checkRootPermission() {
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
