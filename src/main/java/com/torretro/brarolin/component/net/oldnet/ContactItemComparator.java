package com.torretro.brarolin.component.net.oldnet;

import java.util.Comparator;

public class ContactItemComparator implements Comparator {
    @Override
    public int compare(Object contactItem1, Object contactItem2) {
        return compareContactItems((ContactItemInterface) contactItem1, (ContactItemInterface) contactItem2);
    }

    /**
     * Orders by the index string with String.compareTo, so the comparison is case-sensitive. A
     * null key sorts before any non-null key, and two null keys are equal.
     */
    public int compareContactItems(ContactItemInterface contactItem1, ContactItemInterface contactItem2) {
        if (contactItem1.getItemForIndex() == null || contactItem2.getItemForIndex() == null) {
            if (contactItem1.getItemForIndex() == null) {
                return contactItem2.getItemForIndex() == null ? 0 : -1;
            }
            return 1;
        }
        return contactItem1.getItemForIndex().compareTo(contactItem2.getItemForIndex());
    }
}
