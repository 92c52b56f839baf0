package com.torretro.brarolin.component.net.oldnet;

import java.util.Collections;
import java.util.Comparator;

public class ContactItemComparator implements Comparator {
    private final ContactsSectionIndexer sectionIndexer = new ContactsSectionIndexer(Collections.<ContactItemInterface>emptyList());

    @Override
    public int compare(Object contactItem1, Object contactItem2) {
        return compareContactItems((ContactItemInterface) contactItem1, (ContactItemInterface) contactItem2);
    }

    /**
     * Orders by the section the indexer gives the index string ("#" first, then A–Z), so each
     * section's rows stay together, and within a section by the index string with
     * String.compareTo, which is case-sensitive. A null key sorts before any non-null key, and two
     * null keys are equal.
     */
    public int compareContactItems(ContactItemInterface contactItem1, ContactItemInterface contactItem2) {
        if (contactItem1.getItemForIndex() == null || contactItem2.getItemForIndex() == null) {
            if (contactItem1.getItemForIndex() == null) {
                return contactItem2.getItemForIndex() == null ? 0 : -1;
            }
            return 1;
        }
        int section = sectionIndexer.getSectionIndex(contactItem1.getItemForIndex())
                - sectionIndexer.getSectionIndex(contactItem2.getItemForIndex());
        return section != 0 ? section : contactItem1.getItemForIndex().compareTo(contactItem2.getItemForIndex());
    }
}
