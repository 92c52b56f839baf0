package com.torretro.brarolin.model.local.preference.cache;

import android.content.Context;

/** Reads the older app's stored settings, kept in their own preferences file. */
public class SharedPrefsHelper {
    private static final SharedPrefsHelper instance = new SharedPrefsHelper();

    public static SharedPrefsHelper getInstance() {
        return instance;
    }

    public String getString(Context context, String key) {
        return context.getSharedPreferences("dzcx_cache", Context.MODE_PRIVATE).getString(key, null);
    }
}
