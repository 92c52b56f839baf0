/*
 * Converts between millisecond timestamp strings and date text using SimpleDateFormat in the
 * device's default time zone and locale. Each method builds its own formatter, so no formatter
 * state is shared between calls. The parse methods log failures instead of throwing
 * ParseException.
 */
package com.torretro.brarolin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyDateUtils {

    //从1970年1月1日到现在的毫秒数
    public static String formatDate(String time2) {
        // Non-numeric or null input throws NumberFormatException, because this method has no blank
        // check, unlike formatDateTime.
        long time = Long.parseLong(time2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(time);
    }

    //从1970年1月1日到现在的毫秒数
    public static long parseToMillis(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        long millis = 0;
        try {
            date = sdf.parse(dateStr);
            // On a parse failure, millis stays 0, which cannot be told apart from a real epoch
            // date.
            millis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static Date parseDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // The method returns null when the text does not match the "yyyy-MM-dd HH:mm:ss"
            // pattern.
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateTime(String time2) {
        // Null or blank input returns an empty string instead of throwing. Other non-numeric text
        // still throws NumberFormatException.
        if (time2 == null || time2.trim().equals("") ){
            return "";
        }
        long time = Long.parseLong(time2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    public static String formatDateMinute(String time2) {
        if (time2 == null || time2.trim().equals("") ){
            return "";
        }
        long time = Long.parseLong(time2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(time);
    }


    /**
     * This behaves like formatDateTime but has no blank check, so empty input throws
     * NumberFormatException.
     */
    public static String formatTimestamp(String datetime2) {
        long datetime = Long.parseLong(datetime2);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(datetime);
    }
}
