// Replacement for Android-PickerView's OnItemSelectedListener.
package com.bigkoo.pickerview2.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
