/*
 * Report modes; PageManager.postPageInfo sends only under REALTIME.
 */
package com.torretro.mobileanalytics;

public enum SendPolicy {
	BATCH,REALTIME
}
