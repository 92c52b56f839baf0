/*
 * Callback with no arguments for reporting that a fragment changed.
 */
package com.torretro.brarolin.component.listener;

public interface OnFragmentChangeListener {
    void onFragmentChanged();
}
