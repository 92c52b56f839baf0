/*
 * Static helpers for key generation, encryption, decryption and hex conversion of keys, backed by
 * the native library tool that loads once when the class initializes, plus a token builder written
 * in Java.
 */
package com.torrofen.android.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class DZTool {

    static {
        System.loadLibrary("tool");
    }

    public native static String newKey();

    public native static byte[] encryptContent(String content, String key, String nonce);

    public native static byte[] decryptContent(byte[] text, byte[] associateData, byte[] nonce);

    public native static String keyToHexString(String key);

    public native static byte[] hexStringToKey(String keyHexString);

    public static String buildToken(String appId, String appKey) {
        try {
            // The token is appId:appKey@millis, Base64-encoded without line breaks; for example,
            // "a" and "b" at 1000 give the Base64 of "a:b@1000". Any failure returns null.
            String token = appId + ":" + appKey + "@" + System.currentTimeMillis();
            return Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
