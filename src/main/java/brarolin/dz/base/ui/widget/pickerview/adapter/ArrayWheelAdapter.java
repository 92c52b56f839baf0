package brarolin.dz.base.ui.widget.pickerview.adapter;

import java.util.List;

/** WheelAdapter over a list. */
public class ArrayWheelAdapter<T> implements WheelAdapter<T> {
    public static final int DEFAULT_LENGTH = 4;
    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    @Override
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(T o) {
        return items.indexOf(o);
    }
}
