/*
 * Callback with a single no-argument method that asks a fragment to refresh.
 */
package com.torretro.dazhongwl.listener;

public interface OnFragmentChangeListener {
	void RefreshFragment();//刷新fragment 
}
