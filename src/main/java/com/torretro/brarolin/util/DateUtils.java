package com.torretro.brarolin.util;

import android.text.TextUtils;

import java.util.Date;

/**
 * The older screens' date helpers, on com.ixdevan.utils.DateUtils: epoch milliseconds (as text)
 * to "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss" and back, and a flight's booking time.
 */
public class DateUtils {

    /** Milliseconds as text to "yyyy-MM-dd"; blank or non-numeric text gives "". */
    public static String formatDate(String millis) {
        return com.ixdevan.utils.DateUtils.formatTimestamp(millis, com.ixdevan.utils.DateUtils.FORMAT_DATE);
    }

    /** Milliseconds as text to "yyyy-MM-dd HH:mm:ss"; blank or non-numeric text gives "". */
    public static String formatMillis(String millis) {
        return com.ixdevan.utils.DateUtils.formatTimestampDefault(millis);
    }

    /** "yyyy-MM-dd HH:mm:ss" to milliseconds; other text gives 0. */
    public static long toMillis(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        return com.ixdevan.utils.DateUtils.parseToMillis(date);
    }

    /**
     * The time a car is booked for to meet a flight: its arrival time ("yyyy-MM-dd HH:mm:ss"), for
     * domestic and international flights alike (as the newest flight screen reckons it), read with
     * or without seconds; "" when the arrival time or the flight category is missing or unreadable.
     */
    public static String formatFlightTime(String arrivalTime, String fcategory) {
        if (TextUtils.isEmpty(arrivalTime) || TextUtils.isEmpty(fcategory)) {
            return "";
        }
        Date arrival = DateParser.parse(arrivalTime);
        return arrival == null ? "" : formatMillis(String.valueOf(arrival.getTime()));
    }
}
