package com.ralvovio.ndk;

/** Stands in for the native security library: no native secret here, so no salt and no developer password passes. */
public class Security {

    public static String getSalt(String namespace) {
        return "";
    }

    public static boolean isDz(String password) {
        return false;
    }

    public static String getVersion() {
        return "";
    }
}
