package brarolin.dz.base.ui.widget.picker.helper;

import java.util.Date;

/** The picker date helper under the names its helper-package callers use. */
public class DateDiffHelper extends brarolin.dz.base.ui.widget.picker.util.DateDiffHelper {

    public static Date offset(Date date, int seconds) {
        return addSeconds(date, seconds);
    }

    public static Date offsetDate(Date date, int seconds) {
        return addSeconds(date, seconds);
    }

    public static Date resolveDate(Date date, int seconds) {
        return addSeconds(date, seconds);
    }

    public static Date setDefaultMinute(Date date, int seconds) {
        return addSeconds(date, seconds);
    }

    public static Date plusDate(Date date, int days) {
        return addDays(date, days);
    }
}
