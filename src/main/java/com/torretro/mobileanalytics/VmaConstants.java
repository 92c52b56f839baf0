/*
 * Process-wide settings read across the library, with their defaults; the VmaAgent setters
 * overwrite them at run time. They are plain static fields, so a value applies from the moment it
 * is assigned. SD_PATH is fixed once when the class loads, and isFirst is cleared by
 * VmaAgent.startSession.
 */
package com.torretro.mobileanalytics;

import android.os.Environment;

public class VmaConstants {
	public static final String MyPath = "";
	public static final String MyApkName = "";

	public static String sdkVersions = "1.0.0";

	public static int NativeEnvironment = 0;

	public static boolean AppInfoEnabled = true;

	public static boolean DebugEnabled = false;

	public static LogLevel DebugLevel = LogLevel.Debug;

	public static boolean EncryptEnabled = false;

	public static boolean isCompress = true;

	public static boolean CrashHandlerEnabled = true;

	/**
	 * 30 * 1000 milliseconds, that is 30 seconds.
	 */
	public static long kContinueSessionMillis = 30 * 1000;

	public static boolean mUpdateOnlyWifi = true;

	public static SendPolicy mReportPolicy = SendPolicy.BATCH;

	public static String urlPrefix = "http://analytics.example:8080/MobileAnalytics";

	/**
	 * Read once from external storage when the class is first loaded.
	 */
	public final static String SD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	public static boolean isFirst = true;

	public static boolean getActivityAll = false;

}
