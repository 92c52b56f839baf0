/*
 * Integer wheel of hours shown as plain numbers. The ranged constructor caps the end at 23, so
 * (20, 30) yields 20 to 23.
 */
package brarolin.dz.base.ui.widget.picker.adapter;

/**
 * 小时Adapter
 */

public class HourAdapter extends IntegerAdapter {

    public HourAdapter() {

    }

    public HourAdapter(int startHour, int endHour) {
        super(startHour, Math.min(endHour, 23));
    }

    @Override public String formatItem(int position) {

        return "" + String.valueOf(values.get(position));
    }
}
