// Replacement for Android-PickerView's OnDismissListener.
package com.bigkoo.pickerview2.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
