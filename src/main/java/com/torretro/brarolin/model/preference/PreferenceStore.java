/*
 * Static helpers that read and write int and boolean values in the SharedPreferences returned by
 * the inherited getPrefs for the application context.
 */
package com.torretro.brarolin.model.preference;

import android.content.SharedPreferences;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.core.storage.common.EncryptedStorageHelper;

/**
 * Preference Store
 */
public class PreferenceStore extends EncryptedStorageHelper {

    public static void putInt(String key, int value) {
        SharedPreferences spf = getPrefs(AppContextHolder.getAppContext());
        SharedPreferences.Editor editor = spf.edit();
        editor.putInt(key, value);
        // apply returns at once and writes to disk in the background.
        editor.apply();
    }

    public static int getInt(String key, int def) {
        SharedPreferences spf = getPrefs(AppContextHolder.getAppContext());
        return spf.getInt(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences spf = getPrefs(AppContextHolder.getAppContext());
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns a success flag, which this
        // method does not use.
        editor.commit();
    }

    public static boolean getBoolean(String key, boolean def) {
        SharedPreferences spf = getPrefs(AppContextHolder.getAppContext());
        return spf.getBoolean(key, def);
    }
}
