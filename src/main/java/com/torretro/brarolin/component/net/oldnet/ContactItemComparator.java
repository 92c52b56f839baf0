package com.torretro.brarolin.component.net.oldnet;

import java.util.Comparator;

public class ContactItemComparator implements Comparator {
    @Override
    public int compare(Object contactItem1, Object contactItem2) {
        return compareContactItems((ContactItemInterface) contactItem1, (ContactItemInterface) contactItem2);
    }

    /**
     * Orders by the index string with String.compareTo, so the comparison is case-sensitive. A
     * null key on either side returns -1 without comparing.
     */
    public int compareContactItems(ContactItemInterface contactItem1, ContactItemInterface contactItem2) {
        if (contactItem1.getItemForIndex() == null || contactItem2.getItemForIndex() == null) {
            return -1;
        }
        return contactItem1.getItemForIndex().compareTo(contactItem2.getItemForIndex());
    }
}
