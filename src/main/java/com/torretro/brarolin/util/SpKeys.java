package com.torretro.brarolin.util;

/** Keys of the older app's stored settings. */
public class SpKeys {
    public static final String KEY_ENV = "env";
}
