package brarolin.dz.base.ui.widget.picker;

import android.content.Context;

/** Builds the time pickers by type. */
public class TimePickerFactory {

    public enum Type {
        SINGLEDAY,
        SINGLEDAY_DIALOG,
        DHM_DIALOG
    }

    public static BasePicker create(Context context, Type type) {
        switch (type) {
            case SINGLEDAY:
                return new SingleDayPicker(context);
            case SINGLEDAY_DIALOG:
                return new SingleDayDialogPicker(context);
            case DHM_DIALOG:
                return new TimePickerDialog(context);
        }
        return null;
    }

    public static BasePicker createPicker(Context context, Type type) {
        return create(context, type);
    }
}
