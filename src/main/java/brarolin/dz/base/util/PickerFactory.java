/*
 * Builds StringDialogPicker dialogs: one titled from the choosePhone string resource over a given
 * list, and one over time values generated in steps of 10.
 */
package brarolin.dz.base.util;

import android.content.Context;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.picker.StringDialogPicker;

import java.util.ArrayList;

public class PickerFactory {
    public static StringDialogPicker createStringPicker(Context context, ArrayList<String> strList) {
        StringDialogPicker picker = new StringDialogPicker(context);
        picker.setTitle(context.getString(R.string.choosePhone));
        picker.loadItems(strList, 5);
        return picker;
    }

    public static StringDialogPicker createTimePicker(Context context, int startTime, int endTime) {
        // Returns null when the range is reversed or starts below 10.
        if (startTime > endTime || startTime < 10) {
            return null;
        }
        //按10递增
        ArrayList<String> list = new ArrayList<>();
        // Values step by 10 from startTime, and endTime appears only if it falls on a step: 10 to
        // 45 gives 10, 20, 30, 40.
        for (int index = startTime; index <= endTime; index += 10) {
            list.add(String.valueOf(index));
        }

        StringDialogPicker picker = new StringDialogPicker(context);
        picker.setTitle("请选择时间");
        picker.loadItems(list, 7);
        return picker;
    }
}
