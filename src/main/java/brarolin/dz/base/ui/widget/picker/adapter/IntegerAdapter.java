/*
 * Base adapter for integer wheels. It holds the value list, leaves label text to formatItem, and
 * caches each produced label against its value so indexOf can map text back to a position.
 */
package brarolin.dz.base.ui.widget.picker.adapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;

/**
 * 数据类型为Integer的Wheel Item 的Adapter
 */

public abstract class IntegerAdapter implements WheelAdapter {
    protected List<Integer> values;
    protected HashMap<String, Integer> labelValueMap;


    public IntegerAdapter(int minValue, int maxValue) {
        if (minValue > maxValue) {
            throw new IllegalStateException("maxValue not less than minValue");
        }
        values = new ArrayList<>();
        // Both bounds are inclusive, so (3, 6) gives 3, 4, 5, 6.
        for (int i = minValue; i < maxValue + 1; i++) {
            values.add(Integer.valueOf(i));
        }
    }

    public IntegerAdapter() {
        values = new ArrayList<>();
        // The no-argument form holds a single -1 placeholder, which getItem renders as an empty
        // label.
        values.add(-1);
    }

    public abstract String formatItem(int position);

    @Override
    public Object getItem(int position) {
        if (values == null) {
            return "";
        } else {
            // Negative values display as an empty string and are never cached, so indexOf returns
            // -1 for them.
            if (values.get(position) < 0) {
                return "";
            }
            String value = formatItem(position);
            putLabel(value, values.get(position));
            return value;
        }
    }

    public int getValue(int index) {
        if (values == null) return 0;
        // Indexes past the end clamp to the last value. Negative indexes are not clamped.
        if (index >= values.size()) {
            index = values.size() - 1;
        }
        return values.get(index);
    }

    @Override
    public int getItemsCount() {
        return values == null ? 0 : values.size();
    }

    @Override
    public int indexOf(Object o) {
        return values.indexOf(getValueByLabel(o.toString()));
    }

    protected void putLabel(String label, Integer value) {
        if (labelValueMap == null) {
            labelValueMap = new HashMap<>();
        }
        // The first value seen for a label is kept.
        if (!labelValueMap.containsKey(label)) {
            labelValueMap.put(label, value);
        }
    }

    protected Object getValueByLabel(String label) {
        if (labelValueMap == null) return null;
        return labelValueMap.get(label);
    }
}
