/*
 * Builds the picker class matching the given Type with the supplied Context and returns it as a
 * TimePicker.
 */
package time.library.picker;

import android.content.Context;

public class TimePickerFactory {

    public static TimePicker create (Context context, Type type){
        AbstractTimePicker picker = null;

        // Each of the four constants has a case, so any non-null type yields a picker; a null type
        // makes this switch throw NullPointerException.
        switch (type){
            case SINGLEDAY:
                picker = new SingleDayPicker(context);
                break;
            case SINGLEDAY_DIALOG:
                picker = new SingleDayDialogPicker(context);
                break;
            case DHM:
                picker = new DhmPicker(context);
                break;
            case DHM_DIALOG:
                picker = new DhmDialogPicker(context);
                break;
        }

        return picker;
    }

    public enum Type{
        SINGLEDAY,
        SINGLEDAY_DIALOG,

        /**
         * 精确到天小时分钟
         */
        DHM,
        /**
         * Each _DIALOG constant selects the dialog picker class.
         */
        DHM_DIALOG;
    }
}
