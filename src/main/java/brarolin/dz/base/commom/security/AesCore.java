/*
 * Encrypts and decrypts UTF-8 text with AES in CBC mode, producing and reading Base64 without line
 * breaks. deriveKey hashes a passphrase with SHA-256 into the AES key. Both string methods pair
 * that key with one shared 16-byte IV and hand the bytes to encryptBytes or decryptBytes. Each
 * byte-level call gets a fresh Cipher, so calls share no cipher state. Encoding failures are
 * rewrapped as GeneralSecurityException, giving callers a single checked exception type.
 */
package brarolin.dz.base.commom.security;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCore {
    /**
     * Fixed IV used by both string methods, so text encrypted here decrypts only with this same
     * array.
     */
    private static final byte[] iv = new byte[]{
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
    };

    private static SecretKeySpec deriveKey(String keyString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digester;
        digester = MessageDigest.getInstance("SHA-256");
        byte[] bytes = keyString.getBytes(StandardCharsets.UTF_8);
        digester.update(bytes, 0, bytes.length);
        // SHA-256 always yields 32 bytes, so a passphrase of any length, even one character, maps
        // to a 256-bit AES key.
        byte[] key = digester.digest();

        return new SecretKeySpec(key, "AES");
    }

    protected static String aesEncryptBase64(String keyStr, String clearText) throws GeneralSecurityException {
        String encrypted;
        try {
            SecretKeySpec key = deriveKey(keyStr);

            byte[] encryptedBytes = encryptBytes(key, iv, clearText.getBytes("UTF-8"));
            encrypted = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return encrypted;
    }

    protected static byte[] encryptBytes(SecretKeySpec key, byte[] iv, byte[] message)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);

        return cipher.doFinal(message);
    }

    protected static String aesDecryptBase64(String keyStr, String encrypted) throws GeneralSecurityException {
        String aesDecrypted;
        try {
            SecretKeySpec key = deriveKey(keyStr);
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which this
            // method does not catch. A wrong key or corrupt ciphertext fails later, inside
            // doFinal.
            byte[] encoded = Base64.decode(encrypted, Base64.NO_WRAP);
            byte[] decrypted = decryptBytes(key, iv, encoded);
            aesDecrypted = new String(decrypted, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new GeneralSecurityException(e);
        }
        return aesDecrypted;
    }

    protected static byte[] decryptBytes(SecretKeySpec key, byte[] iv, byte[] encrypted) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(encrypted);
    }
}
