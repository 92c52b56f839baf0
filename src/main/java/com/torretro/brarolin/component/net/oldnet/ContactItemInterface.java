/*
 * Contact row contract: display text plus the string used for sorting, sectioning and row text.
 */
package com.torretro.brarolin.component.net.oldnet;

public interface ContactItemInterface {
    String getDisplayInfo();

    String getItemForIndex();
}
