package com.torretro.brarolin.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * The times a state-guest car (国宾车) can be booked for: from beforeHour hours after now (rounded
 * up to ten minutes), within the daily service hours [startHour, endHour), over today and the next
 * DAY_COUNT days. The hours come from the cached country-car data, else 7 to 22 with one hour
 * ahead; setServiceTime changes the service hours.
 */
public class CarTimeHelper {
    /** Days after today that can be booked. */
    static final int DAY_COUNT = 2;
    private static final int DEFAULT_START_HOUR = 7;
    private static final int DEFAULT_END_HOUR = 22;
    private static final int DEFAULT_BEFORE_HOUR = 1;

    private int startHour = DEFAULT_START_HOUR;
    private int endHour = DEFAULT_END_HOUR;
    private int beforeHour = DEFAULT_BEFORE_HOUR;

    public CarTimeHelper() {
        GetCountryCarDataBean countryCarData = ConfigCache.getInstance().getGetCountryCarDataBean();
        if (countryCarData != null && countryCarData.getData() != null) {
            if (countryCarData.getData().getEndTime() > countryCarData.getData().getStartTime()) {
                setServiceTime(countryCarData.getData().getStartTime(), countryCarData.getData().getEndTime());
            }
            if (countryCarData.getData().getBeforeHour() > 0) {
                beforeHour = countryCarData.getData().getBeforeHour();
            }
        }
    }

    /** The daily service hours: cars can be booked from startHour:00 to before endHour:00. */
    public void setServiceTime(int startHour, int endHour) {
        this.startHour = Math.max(0, startHour);
        this.endHour = Math.min(24, endHour);
    }

    /** The earliest time that can be booked. */
    public Date getStartTime() {
        return getNearestTime(new Date());
    }

    /** The latest time that can be booked: the last ten minutes of the last day's service. */
    public Date getEndTime() {
        Calendar calendar = dayStart(new Date(), DAY_COUNT);
        calendar.set(Calendar.HOUR_OF_DAY, endHour - 1);
        calendar.set(Calendar.MINUTE, 50);
        return calendar.getTime();
    }

    /** The earliest bookable time counted from now; what the screen books when none was picked. */
    public Date getNearestTime() {
        return getStartTime();
    }

    Date getNearestTime(Date now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        calendar.add(Calendar.HOUR_OF_DAY, beforeHour);
        // Up to the next whole ten minutes.
        int minute = calendar.get(Calendar.MINUTE);
        boolean exact = minute % 10 == 0 && calendar.get(Calendar.SECOND) == 0 && calendar.get(Calendar.MILLISECOND) == 0;
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.add(Calendar.MINUTE, exact ? minute : (minute / 10 + 1) * 10);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < startHour) {
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
        } else if (hour >= endHour) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, startHour);
            calendar.set(Calendar.MINUTE, 0);
        }
        return calendar.getTime();
    }

    /**
     * For each day from today (index 0) to DAY_COUNT days on, the hours that can be booked, plus
     * one entry past the last day (no hours) so that size() - 1 is the number of days after today.
     */
    public HashMap<Integer, List<Integer>> getSupportedTimes() {
        HashMap<Integer, List<Integer>> times = new HashMap<>();
        Date now = new Date();
        Date nearest = getNearestTime(now);
        for (int day = 0; day <= DAY_COUNT; day++) {
            Calendar start = dayStart(now, day);
            List<Integer> hours = new ArrayList<>();
            for (int hour = startHour; hour < endHour; hour++) {
                start.set(Calendar.HOUR_OF_DAY, hour);
                start.set(Calendar.MINUTE, 50);
                if (!start.getTime().before(nearest)) {
                    hours.add(hour);
                }
            }
            times.put(day, hours);
        }
        times.put(DAY_COUNT + 1, new ArrayList<Integer>());
        return times;
    }

    /** The day of the month of today and of each day after it that can be booked. */
    public List<Integer> getMonthDays() {
        List<Integer> days = new ArrayList<>();
        Date now = new Date();
        for (int day = 0; day <= DAY_COUNT + 1; day++) {
            days.add(dayStart(now, day).get(Calendar.DAY_OF_MONTH));
        }
        return days;
    }

    /**
     * The ten-minute slots (1 = :01-:10 ... 5 = :41-:50, 0 = :00) that can be booked in that hour
     * of that day of the month; the earliest hour starts at the earliest bookable minute.
     */
    public List<Integer> getMinuteSlots(int monthDay, int hourOfDay) {
        List<Integer> slots = new ArrayList<>();
        if (hourOfDay < startHour || hourOfDay >= endHour) {
            return slots;
        }
        Calendar nearest = Calendar.getInstance();
        nearest.setTime(getNearestTime(new Date()));
        int from = 0;
        if (nearest.get(Calendar.DAY_OF_MONTH) == monthDay && nearest.get(Calendar.HOUR_OF_DAY) == hourOfDay) {
            from = (int) Math.ceil(nearest.get(Calendar.MINUTE) / 10.0F);
        }
        for (int slot = from; slot <= 5; slot++) {
            slots.add(slot);
        }
        return slots;
    }

    private static Calendar dayStart(Date date, int daysLater) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, daysLater);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
