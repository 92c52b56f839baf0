/*
 * A wheel adapter over a list of text labels, with index lookup by string equality. It keeps the
 * caller's list itself, not a copy, so changes to that list appear in the wheel.
 */
package brarolin.dz.ep.widget.pdf;

import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;

import java.util.List;

public class WheelStringAdapter implements WheelAdapter {

    private List<String> items;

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
        // An adapter made with the empty constructor returns "" here until setData is called.
        if (items == null) {
            return "";
        }
        return items.get(index);
    }

    @Override
    public int indexOf(Object o) {
        // Finds the label's position in the list.
        return items.indexOf(o.toString());
    }

    /**
     * Replaces the reference only; the caller must reset the wheel position itself.
     */
    public void setData(List<String> data) {
        items = data;
    }
}
