// Replacement for Android-PickerView's WheelAdapter: the items a WheelView shows.
package com.bigkoo.pickerview2.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
