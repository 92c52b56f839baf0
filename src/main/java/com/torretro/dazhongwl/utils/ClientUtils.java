package com.torretro.dazhongwl.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/** Device and app facts that the requests' head carries. */
public class ClientUtils {
	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The device's id: apps may no longer read the IMEI, so Android's own id stands for it. */
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getScreenX(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenY(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
