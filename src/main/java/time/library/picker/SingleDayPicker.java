package time.library.picker;

import android.content.Context;

import sj.library.picker.SingleDayTimePicker;

/** Picks one day. */
public class SingleDayPicker extends AbstractTimePicker {
    public SingleDayPicker(Context context) {
        super(new SingleDayTimePicker(context));
    }
}
