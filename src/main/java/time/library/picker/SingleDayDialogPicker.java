package time.library.picker;

import android.content.Context;

import sj.library.picker.SingleDayTimePickerDialog;

/** Picks one day in a dialog. */
public class SingleDayDialogPicker extends AbstractTimePicker {
    public SingleDayDialogPicker(Context context) {
        super(new SingleDayTimePickerDialog(context));
    }
}
