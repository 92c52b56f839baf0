/*
 * Encrypts UTF-8 text with AES in CBC mode with PKCS5 padding and returns Base64, and reverses
 * that for Base64 input. The static Encrypt takes key and IV from the caller, while the
 * singleton's encrypt and one-argument decrypt use the key and IV held in its fields. The
 * three-argument decrypt takes both explicitly. Output of encrypt, fed to decrypt with the same
 * key and IV, gives back the original text. encodeBytes is a separate byte-to-letters encoder that
 * uses no cipher.
 */
package com.torretro.mobileanalytics.utils;

import com.torretro.mobileanalytics.encoder.BASE64Decoder;
import com.torretro.mobileanalytics.encoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncryption {

	private static AESEncryption instance = null;

	private AESEncryption() {
	}

	/**
	 * Returns null without touching the cipher unless the key is exactly 16 chars. Past that
	 * check, failures throw, such as a null IV or an IV that does not give 16 bytes. Key and IV
	 * bytes come from the platform default charset.
	 */
	public static String Encrypt(String sSrc, String aesKey, String aesIv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String result = null;
		if (aesKey == null || aesKey.length() != 16) {
			return result;
		}
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] raw = aesKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
		BASE64Encoder base64e=new BASE64Encoder();    
		result = base64e.encode(encrypted);
		return result;
	}

	/**
	 * Turns each byte into two letters from 'a' to 'p', high nibble first; masking with 0xF
	 * removes sign extension. Example: 0x3C gives 3 -> 'd' and 12 -> 'm', so "dm", and -16 (0xF0)
	 * gives "pa". An empty array gives an empty string.
	 */
	public static String encodeBytes(byte[] bytes) {
		StringBuffer strBuf = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ('a')));
			strBuf.append((char) (((bytes[i]) & 0xF) + ('a')));
		}
		return strBuf.toString();
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static AESEncryption getInstance(){
		if(instance == null){
			instance = new AESEncryption();
		}
		return instance;
	}

	private String aesKey = "KEY_PLACEHOLDER_";
	private String aesIv = "0392039203920300";

	/**
	 * Key bytes are read as ASCII and IV bytes in the default charset. Any exception in decoding
	 * or decryption, such as a wrong key or bad padding, is swallowed and yields null.
	 */
	public String decrypt(String message) {
		String keyword = null;
		try {
			byte[] raw = aesKey.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			BASE64Decoder base64 = new BASE64Decoder();
			byte[] original = cipher.doFinal(base64.decodeBuffer(message));
			keyword = new String(original, "utf-8");
		} catch (Exception e) {
		}
		return keyword;
	}
	public String decrypt(String message, String key, String CBCIv) {
		String keyword = null;
		try {
			byte[] raw = key.getBytes("ASCII");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(CBCIv.getBytes());
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			BASE64Decoder base64 = new BASE64Decoder();
			byte[] original = cipher.doFinal(base64.decodeBuffer(message));
			keyword = new String(original, "utf-8");
		} catch (Exception e) {
		}
		return keyword;
	}
	/**
	 * Unlike the static Encrypt, this does no key length check, and every exception propagates to
	 * the caller.
	 */
	public String encrypt(String message) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		byte[] raw = aesKey.getBytes();
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		IvParameterSpec iv = new IvParameterSpec(aesIv.getBytes());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(message.getBytes("utf-8"));
		BASE64Encoder base64e=new BASE64Encoder();
		return base64e.encode(encrypted);
	}

}
