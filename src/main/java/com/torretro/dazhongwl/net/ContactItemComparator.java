/*
 * Orders contacts by index string, placing items with a null index before the rest.
 */
package com.torretro.dazhongwl.net;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	public int compare(ContactItemInterface pA, ContactItemInterface pB) {
		// Both present: plain string order; both null compare equal.
		if(pA.getItemForIndex() != null && pB.getItemForIndex() != null)
			return pA.getItemForIndex().compareTo(pB.getItemForIndex());
		if (pA.getItemForIndex() == null)
			return pB.getItemForIndex() == null ? 0 : -1;
		return 1;
	}
}
