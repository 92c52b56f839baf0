/*
 * Lazily created singleton. Its constructor replaces the process-wide default uncaught exception
 * handler, so the first getInstance call installs that handler and later calls return the same
 * object.
 */
package com.torretro.mobileanalytics.exception;

public class VmaCrashHandler {
	private static volatile VmaCrashHandler mInstance = null;

	private VmaCrashHandler() {
		Thread.setDefaultUncaughtExceptionHandler(new VmaUncaughtExceptionHandler());
	}

	public static VmaCrashHandler getInstance() {
		if (mInstance == null) {
			synchronized (VmaCrashHandler.class) {
				if (mInstance == null) {
					mInstance = new VmaCrashHandler();
				}
			}
		}
		return mInstance;
	}
}
