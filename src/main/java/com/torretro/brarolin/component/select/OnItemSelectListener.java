package com.torretro.brarolin.component.select;

/** Receives the item picked in a selection dialog or list. */
public interface OnItemSelectListener<T> {
    void onSelect(T item);
}
