package sj.library.picker.adapter;

import brarolin.dz.base.ui.widget.picker.adapter.HourAdapter;

/** Hour wheel items from a start hour to an end hour; empty while no hour can be picked. */
public class HourWheelAdapter extends HourAdapter implements com.bigkoo.pickerview2.adapter.WheelAdapter {

    public HourWheelAdapter() {
    }

    public HourWheelAdapter(int startHour, int endHour) {
        super(startHour, endHour);
    }
}
