/*
 * Callback that receives a picked date already formatted as a String.
 */
package com.torretro.dazhongwl.listener;

public interface YZPicker {
	void onDatePicker(String dateString);
}
