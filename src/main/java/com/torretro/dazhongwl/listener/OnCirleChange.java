/*
 * Callback that passes an int position when a circle changes.
 */
package com.torretro.dazhongwl.listener;

public interface OnCirleChange {
	
	void cirleChange(int position);

}
