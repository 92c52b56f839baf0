package com.torretro.brarolin.util;

import com.ixdevan.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and writes the server's date texts, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd HH:mm".
 */
public class DateParser {
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /** The date a text gives, or null when it matches none of the patterns. */
    public static Date parse(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException e) {
                // try the next, shorter pattern
            }
        }
        return null;
    }

    public static String format(long millis) {
        return new SimpleDateFormat(PATTERNS[0], Locale.CHINA).format(new Date(millis));
    }

    /** Calendar days from today to the given date (negative when it has passed, 0 when unreadable). */
    public static int getDayDiff(String text) {
        Date date = parse(text);
        return date == null ? 0 : DateUtils.daysBetween(new Date(), date);
    }
}
