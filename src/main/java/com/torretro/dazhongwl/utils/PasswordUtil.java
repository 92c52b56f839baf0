package com.torretro.dazhongwl.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of the password and of the requests' check code. */
public class PasswordUtil {
	/** The MD5 of str as 32 hex digits, upper case when upperCase is true. */
	public static String Md5Enerate(String str, boolean upperCase) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
