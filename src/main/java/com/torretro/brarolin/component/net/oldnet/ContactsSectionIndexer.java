/*
 * Maps contact index strings to 27 sections, "#" then A to Z, and records where each section
 * starts in a sorted list. getSectionIndex picks a section from the first non-blank character, and
 * buildSectionPositions fills a non-decreasing array of start positions that getSectionForPosition
 * and hasSection binary-search. The list must already be in comparator order, as
 * ContactListAdapter arranges, or the binary searches give wrong answers.
 */
package com.torretro.brarolin.component.net.oldnet;

import android.widget.SectionIndexer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ContactsSectionIndexer implements SectionIndexer {
    private static String defaultSectionLabel = "#";
    /**
     * Shared static labels; getSections returns this array itself, not a copy.
     */
    private static String[] sectionLabels = {defaultSectionLabel, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private static int defaultSectionIndex = 0;
    private int itemCount;
    private int[] sectionPositions;

    public ContactsSectionIndexer(List<ContactItemInterface> contactList) {
        this.itemCount = contactList.size();
        buildSectionPositions(contactList);
    }

    public String getSectionLabel(String item) {
        return sectionLabels[getSectionIndex(item)];
    }

    public int getSectionIndex(String item) {
        if (item == null) {
            return defaultSectionIndex;
        }
        String itemString = item.trim();
        if (itemString.length() == 0) {
            return defaultSectionIndex;
        }
        // Locale.ROOT keeps the case mapping independent of the device language; anything outside
        // A–Z, such as a digit or an accented letter, falls to "#". For example, " bob" gives B,
        // index 2.
        String indexer = String.valueOf(itemString.charAt(0)).toUpperCase(Locale.ROOT);
        int i = 0;
        int sectionCount = sectionLabels.length;
        while (i < sectionCount) {
            if (sectionLabels[i].equals(indexer)) {
                return i;
            }
            i++;
        }
        return defaultSectionIndex;
    }

    // Records the first position of each section; empty sections take the previous section's position.
    public void buildSectionPositions(List<ContactItemInterface> contactList) {
        int adapterPosition = 0;
        int sectionCount = sectionLabels.length;
        this.sectionPositions = new int[sectionCount];
        Arrays.fill(this.sectionPositions, -1);
        for (ContactItemInterface contactItem : contactList) {
            int sectionIndex = getSectionIndex(contactItem.getItemForIndex());
            if (this.sectionPositions[sectionIndex] == -1) {
                this.sectionPositions[sectionIndex] = adapterPosition;
            }
            adapterPosition++;
        }
        // For ["Amy","Bob","Dan"] the first pass gives #=-1, A=0, B=1, D=2; this pass then gives C
        // 1 and E–Z 2, while leading empty sections stay -1.
        int previousPosition = -1;
        int i = 0;
        while (i < sectionCount) {
            if (this.sectionPositions[i] == -1) {
                this.sectionPositions[i] = previousPosition;
            }
            previousPosition = this.sectionPositions[i];
            i++;
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Returns -1 for an out-of-range section, and also for a leading empty section such as "#"
        // with no items.
        if (section < 0 || section >= sectionLabels.length) {
            return -1;
        }
        return this.sectionPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // itemCount is the list size captured at construction.
        if (position < 0 || position >= this.itemCount) {
            return -1;
        }
        int index = Arrays.binarySearch(this.sectionPositions, position);
        // A miss returns -(insertion point)-1, so -index-2 is the section whose start lies just
        // below the position. With A=0 and B=2, position 1 gives section 1 (A). Equal starts from
        // empty sections are resolved to the first of them.
        int section = index < 0 ? (-index) - 2 : index;
        while (section > 0 && this.sectionPositions[section - 1] == this.sectionPositions[section]) {
            section--;
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return sectionLabels;
    }

    public boolean hasSection(int position) {
        // True only when the position starts some section; with starts A=0 and B=2, positions 0
        // and 2 qualify but 1 does not.
        return Arrays.binarySearch(this.sectionPositions, position) > -1;
    }
}
