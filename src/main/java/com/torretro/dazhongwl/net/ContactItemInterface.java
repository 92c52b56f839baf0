/*
 * A contact item gives display text and a sort key.
 */
package com.torretro.dazhongwl.net;

public interface ContactItemInterface {
	public String getDisplayInfo();
	public String getItemForIndex();
}
