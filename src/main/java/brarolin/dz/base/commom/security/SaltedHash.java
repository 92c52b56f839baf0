/*
 * Produces a 48-character salted MD5 string. The input is hashed together with a 16-character
 * salt, and the salt characters are interleaved into the hex digest, so the salt travels with the
 * hash. The salt is either a value cached from Security.getSalt or a fresh random one made on each
 * call.
 */
package brarolin.dz.base.commom.security;

import android.text.TextUtils;

import com.ralvovio.ndk.Security;

import java.security.MessageDigest;
import java.util.Random;

public class SaltedHash {
    /**
     * Filled by the first getSalt call that finds it empty. It is public, so callers can replace
     * it directly.
     */
    public static String salt = null;

    public static String getSalt()
    {
        if (TextUtils.isEmpty(salt))
        {
            salt = Security.getSalt(null);
        }
        return salt;
    }

    public static String encodeWithOptionalSalt(String str, Boolean addSalt)
    {

        if (addSalt != null && addSalt)
        {
            return encodeWithSalt(str,getSalt());
        }
        return encodeWithRandomSalt(str);
    }

    public static String encodeWithSalt(String str, String salt)
    {
        StringBuilder strBuilder = new StringBuilder(16);
        strBuilder.append(salt);
        int len = strBuilder.length();
        // Short salts are padded with '0' to 16 characters. A longer salt is hashed whole, but
        // only its first 16 characters are interleaved below.
        if (strBuilder.length() < 16) {
            for (int idx = 0; idx < 16 - len; idx ++) {
                strBuilder.append("0");
            }
        }
        salt = strBuilder.toString();
        String input = md5Hex(str + salt);
        char[] cs = new char[48];
        // Each step writes a digest char, a salt char, then a digest char; for i = 3 that is
        // input[2], salt[1], input[3]. Sixteen steps use all 32 hex digits and 16 salt characters.
        for (int i = 0; i < 48; i += 3) {
            cs[i] = input.charAt(i / 3 * 2);
            char c = salt.charAt(i / 3);
            cs[i + 1] = c;
            cs[i + 2] = input.charAt(i / 3 * 2 + 1);
        }
        return String.valueOf(cs);

    }

    public static String encodeWithRandomSalt(String str) {
        Random rd = new Random();
        StringBuilder strBuilder = new StringBuilder(16);
        // Each random int is below 99999999, so the two together give between 2 and 16 digits
        // before padding.
        strBuilder.append(rd.nextInt(99999999));
        strBuilder.append(rd.nextInt(99999999));
        int len = strBuilder.length();
        if (strBuilder.length() < 16) {
            for (int idx = 0; idx < 16 - len; idx ++) {
                strBuilder.append("0");
            }
        }
        String salt = strBuilder.toString();

        String input = md5Hex(str + salt);
        char[] cs = new char[48];
        for (int i = 0; i < 48; i += 3) {
            cs[i] = input.charAt(i / 3 * 2);
            char c = salt.charAt(i / 3);
            cs[i + 1] = c;
            cs[i + 2] = input.charAt(i / 3 * 2 + 1);
        }
        return String.valueOf(cs);
    }

    public static String md5Hex(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(str.getBytes());
            HexCodec hc = new HexCodec();

            return new String(hc.encodeHexBytes(md5));
        } catch (Exception e) {
        }
        return null;
    }

}
