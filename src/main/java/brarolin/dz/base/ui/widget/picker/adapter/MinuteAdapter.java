/*
 * Integer wheel where each value counts tens of minutes: value 3 shows "30", value 0 shows "00",
 * and getMinute returns the same product.
 */
package brarolin.dz.base.ui.widget.picker.adapter;

/**
 * 分钟Adapter
 */

public class MinuteAdapter extends IntegerAdapter {

    public MinuteAdapter() {

    }

    public MinuteAdapter(int start, int end) {
        super(start, end);
    }

    @Override public String formatItem(int position) {
        return (values.get(position) * 10 == 0) ? "00" : "" + (values.get(position) * 10);
    }

    public int getMinute(int position) {
        return getValue(position) * 10;
    }
}
