package com.torretro.dazhongwl.net;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {

	public int compare(ContactItemInterface pA, ContactItemInterface pB) {
		if(pA.getItemForIndex() != null && pB.getItemForIndex() != null)
			return pA.getItemForIndex().compareTo(pB.getItemForIndex());
		return -1;
	}
}
