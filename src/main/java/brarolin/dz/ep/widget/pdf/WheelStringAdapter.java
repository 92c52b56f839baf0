package brarolin.dz.ep.widget.pdf;

import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Wheel adapter over a list of labels, held by reference, so the caller's later edits to that list
 * show up.
 */
public class WheelStringAdapter implements WheelAdapter {

    private List<String> items;
    private HashMap<String, String> labelCache;

    public WheelStringAdapter() {
    }

    public WheelStringAdapter(List<String> dataSource) {
        items = dataSource;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        if (items == null) {
            return "";
        }
        // Maps each returned label to itself, and the first entry wins.
        cacheLabel(items.get(index), items.get(index));
        return items.get(index);
    }

    @Override
    public int indexOf(Object o) {
        // Finds the label's position in the list, whether or not getItem has returned it yet.
        return items.indexOf(o.toString());
    }

    public void setData(List<String> data) {
        items = data;
    }

    private void cacheLabel(String label, String value) {
        if (labelCache == null) {
            labelCache = new HashMap<>();
        }
        if (!labelCache.containsKey(label)) {
            labelCache.put(label, value);
        }
    }

    private Object lookupCache(String value) {
        if (labelCache == null) return null;
        return labelCache.get(value);
    }
}
