package sj.library.picker.adapter;

import brarolin.dz.base.ui.widget.picker.adapter.MinuteAdapter;

/** Minute wheel items in ten-minute steps; empty while no minute can be picked. */
public class MinuteWheelAdapter extends MinuteAdapter implements com.bigkoo.pickerview2.adapter.WheelAdapter {

    public MinuteWheelAdapter() {
    }

    public MinuteWheelAdapter(int start, int end) {
        super(start, end);
    }
}
