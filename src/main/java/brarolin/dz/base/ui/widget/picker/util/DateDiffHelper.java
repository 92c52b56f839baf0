package brarolin.dz.base.ui.widget.picker.util;

import com.ixdevan.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** Date arithmetic for the time pickers: offsets, day ranges and calendar-day differences. */
public class DateDiffHelper {

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    public static Date addSeconds(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DATE, days);
    }

    /** Every day from start to end, both included, at start's time of day. */
    public static List<Date> getDateRange(Date start, Date end) {
        List<Date> dates = new ArrayList<>();
        int days = daysBetween(start, end);
        for (int i = 0; i <= days; i++) {
            dates.add(addDays(start, i));
        }
        return dates;
    }

    /** Calendar days from date1 to date2, positive when date2 is later. */
    public static int daysBetween(Date date1, Date date2) {
        return DateUtils.daysBetween(date1, date2);
    }

    /** Rounds up to the next whole ten minutes, with seconds cleared. */
    public static Date normalizeDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int minute = calendar.get(Calendar.MINUTE);
        boolean onStep = minute % 10 == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (!onStep) {
            calendar.add(Calendar.MINUTE, 10 - minute % 10);
        }
        return calendar.getTime();
    }

    public static String weekDayName(Date date) {
        return DateUtils.getWeekdayName(date);
    }

}
