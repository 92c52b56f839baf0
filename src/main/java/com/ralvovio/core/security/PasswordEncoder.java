package com.ralvovio.core.security;

import brarolin.dz.base.commom.security.SaltedHash;

/** Encodes a login password the way the server checks it: salted MD5 with the salt woven into the hex. */
public class PasswordEncoder {
    public static String encode(String password, boolean addSalt) {
        return SaltedHash.encodeWithOptionalSalt(password, addSalt);
    }
}
