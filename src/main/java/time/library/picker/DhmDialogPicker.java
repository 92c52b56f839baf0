package time.library.picker;

import android.content.Context;

import sj.library.picker.DHMTimePickerDiaglog;

/** Picks a day, hour and minute in a dialog. */
public class DhmDialogPicker extends TimePickerDialog {
    public DhmDialogPicker(Context context) {
        super(new DHMTimePickerDiaglog(context));
    }
}
