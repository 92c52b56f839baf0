package com.torretro.brarolin.util;

import brarolin.dz.base.commom.security.SaltedHash;

/** MD5 digests of the older requests' signature ("cd") and of passwords. */
public class PasswordUtil {
    /** The MD5 digest of text in hex, upper case if asked. */
    public static String encrypt(String text, boolean upperCase) {
        String hex = SaltedHash.md5Hex(text);
        return upperCase ? hex.toUpperCase() : hex;
    }
}
