/*
 * Wraps the AES string methods with empty-input guards and turns every failure into an empty
 * string, so callers cannot tell empty input from a failed operation.
 */
package brarolin.dz.base.commom.security;

import android.text.TextUtils;

import java.security.GeneralSecurityException;

public class AesHelper extends AesCore {
    public static String encrypt(String key, String content) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return aesEncryptBase64(key, content);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decrypt(String key, String content) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(content)) {
            return "";
        }
        try {
            return aesDecryptBase64(key, content);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }
}
