package sj.library.picker.adapter;

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.adapter.DateAdapter;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

import java.util.Date;

/** Day wheel items from the start day to the end day, after any head items. */
public class MouthDayWheelAdapter extends DateAdapter implements com.bigkoo.pickerview2.adapter.WheelAdapter {

    public MouthDayWheelAdapter(Date startDate, Date endDate) {
        super(new PickerOptions.OptionsBuilder(startDate).setEndDays(DateDiffHelper.daysBetween(startDate, endDate)).build());
    }
}
