package com.torretro.dazhongwl.utils;

import brarolin.dz.base.commom.security.SaltedHash;

/** MD5 of the password and of the requests' check code. */
public class PasswordUtil {
	/** The MD5 of str as 32 hex digits, upper case when upperCase is true. */
	public static String Md5Enerate(String str, boolean upperCase) {
		String hex = SaltedHash.md5Hex(str);
		return upperCase ? hex.toUpperCase() : hex;
	}
}
