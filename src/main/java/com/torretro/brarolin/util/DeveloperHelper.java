package com.torretro.brarolin.util;

import android.content.Context;

import brarolin.dz.business.core.developer.DeveloperOptions;

/** Keys of the older app's developer settings (DeveloperConfigManage) and the way to the developer menu. */
public class DeveloperHelper {
    public static final String HOST_KEY = "host";
    public static final String DEV_MODE_KEY = "dev_mode";

    public static void openDeveloperPage(Context context) {
        DeveloperOptions.showDeveloperMenu(context);
    }
}
