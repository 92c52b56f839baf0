package sj.library.picker.util;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

import java.util.Date;

/** Date arithmetic for the pickers. */
public class TimeUtils extends DateDiffHelper {
    public static boolean isSameDay(Date date1, Date date2) {
        return daysBetween(date1, date2) == 0;
    }
}
