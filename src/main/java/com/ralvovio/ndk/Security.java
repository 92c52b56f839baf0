package com.ralvovio.ndk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stands in for the native security library, which can't load on a JVM: a stable secret per
 * namespace (a digest of it), and no developer password passes.
 */
public class Security {

    public static String getSalt(String namespace) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("salt:" + namespace).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i] & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isDz(String password) {
        return false;
    }

    public static String getVersion() {
        return "";
    }
}
