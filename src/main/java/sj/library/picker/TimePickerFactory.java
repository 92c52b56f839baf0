package sj.library.picker;

import android.content.Context;

/** Builds the pickers by type. */
public class TimePickerFactory {

    public enum Type {
        DHM
    }

    public static TimePicker create(Context context, Type type) {
        switch (type) {
            case DHM:
                return new DHMTimePicker(context);
        }
        return null;
    }
}
