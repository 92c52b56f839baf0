/*
 * Static helpers that turn epoch-millisecond strings and longs, Date and Calendar values into
 * display strings, parse strings back into Date or millis, and compute day differences, playback
 * durations and Chinese weekday or relative-day labels. Each method that formats or parses with
 * SimpleDateFormat builds a new instance per call in the default locale and time zone, so no
 * formatter state is shared between threads. Many helpers fall back to "yyyy-MM-dd HH:mm:ss" when
 * no pattern is given. Failure handling differs by method: some return "" or null, parseToMillis
 * returns 0, and formatDateOnly and formatDateMinute let NumberFormatException escape.
 */
package com.ixdevan.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    public static String FORMAT_YEAR = "yyyy";

    public static String FORMAT_MONTH = "MM";

    public static String FORMAT_YEAR_MONTH = "yyyy-MM";

    public static String FORMAT_HOUR_MINUTE = "HH:mm";

    public static String FORMAT_HOUR_MINUTE_SHORT = "H:mm";

    public static String FORMAT_MONTH_DAY = "MM-dd";

    public static String FORMAT_MONTH_DAY_TIME = "MM-dd HH:mm";

    public static String FORMAT_DATE = "yyyy-MM-dd";

    public static String FORMAT_DATE_MINUTE = "yyyy-MM-dd HH:mm";

    public static String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * A single S prints milliseconds without padding to three digits, so 7 ms formats as ".7" and
     * 45 ms as ".45".
     */
    public static String FORMAT_DATE_TIME_MILLIS = "yyyy-MM-dd HH:mm:ss.S";

    public static String FORMAT_COMPACT_MILLIS = "yyyyMMddHHmmssS";

    /**
     * The Chinese characters in the CN patterns are not pattern letters, so SimpleDateFormat
     * copies them into the output literally.
     */
    public static String FORMAT_CN_MONTH_DAY = "MM月dd日";

    public static String FORMAT_CN_DATE = "yyyy年MM月dd日";

    public static String FORMAT_CN_DATE_HOUR = "yyyy年MM月dd日 HH时";

    public static String FORMAT_CN_DATE_MINUTE = "yyyy年MM月dd日 HH时mm分";

    public static String FORMAT_CN_DATE_SECOND = "yyyy年MM月dd日  HH时mm分ss秒";

    public static String FORMAT_CN_DATE_MILLIS = "yyyy年MM月dd日  HH时mm分ss秒SSS毫秒";

    public static String FORMAT_CN_MONTH_DAY_TIME = "MM月dd日 HH:mm";

    public static String FORMAT_CN_DATE_TIME_MINUTE = "yyyy年MM月dd日 HH:mm";

    /**
     * The long is boxed and DateFormat.format accepts a Number as epoch milliseconds.
     */
    public static String formatDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }
    /**
     * No blank check here: a null, empty or non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatDateOnly(String time) {
        long milliseconds = Long.parseLong(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(milliseconds);
    }

    public static String formatTimestampDefault(String time) {
        return formatTimestamp(time, getDatePattern());
    }

    /**
     * @param formatPattern "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatTimestamp(String time, String formatPattern) {
        try {
            // A null or empty pattern falls back to getDatePattern; a blank time gives "", and any
            // failure, whether a non-numeric time or an invalid pattern, is caught and also yields
            // "".
            if (TextUtils.isEmpty(formatPattern)) {
                formatPattern = getDatePattern();
            }
            if (time == null || time.trim().equals("")) {
                return "";
            } else {
                long milliseconds = Long.parseLong(time);
                SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
                return sdf.format(milliseconds);
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Blank input gives "", but unlike formatTimestamp a non-numeric string is not caught and
     * throws NumberFormatException.
     */
    public static String formatDateMinute(String time) {
        if (time == null || time.trim().equals("")) {
            return "";
        } else {
            long milliseconds = Long.parseLong(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf.format(milliseconds);
        }
    }

    public static Date parseDateDefault(String dateStr) {
        return parseDate(dateStr, null);
    }

    /**
     * @param formatPattern "yyyy-MM-dd HH:mm:ss"
     */
    public static Date parseDate(String dateStr, String formatPattern) {
        // Null or empty input returns null; a parse failure is printed and also returns null, so
        // callers cannot tell the two apart.
        if (dateStr == null || dateStr.length() == 0)
            return null;
        Date date;
        if (formatPattern == null || formatPattern.length() == 0) {
            formatPattern = "yyyy-MM-dd HH:mm:ss";
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);
            date = sdf.parse(dateStr);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param formatPattern "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatCalendar(Calendar calendar, String formatPattern) {
        if (calendar == null) {
            return null;
        }
        return formatDate(calendar.getTime(), formatPattern);
    }

    /**
     * @param formatPattern "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatMillis(long millis, String formatPattern) {
        // Zero is treated as "no value" and returns null, so the epoch instant itself cannot be
        // formatted through this method.
        if (millis == 0)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return formatCalendar(cal, formatPattern);
    }

    public static String formatDefault(Date date) {
        return formatDate(date, null);
    }

    /**
     * @param formatPattern "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDate(Date date, String formatPattern) {
        if (date == null) {
            return null;
        }
        // Null or empty pattern defaults to the full date-time form, so formatDefault prints e.g.
        // "yyyy-MM-dd HH:mm:ss".
        if (formatPattern == null || formatPattern.length() == 0) {
            formatPattern = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(formatPattern);

        return sdf.format(date);
    }

    /**
     * Fields are appended without zero padding, so 9 minutes appears as "9" rather than "09"; the
     * month gets +1 because Calendar.MONTH counts from 0.
     */
    public static String getCurDateStr() {
        StringBuilder strBuf = null;
        Date curTime = new Date();
        Calendar time = Calendar.getInstance();
        time.setTime(curTime);
        strBuf = new StringBuilder();
        strBuf.append(time.get(Calendar.YEAR));
        strBuf.append('-');
        strBuf.append(time.get(Calendar.MONTH) + 1);
        strBuf.append('-');
        strBuf.append(time.get(Calendar.DAY_OF_MONTH));
        strBuf.append('-');
        strBuf.append(time.get(Calendar.HOUR_OF_DAY));
        strBuf.append(':');
        strBuf.append(time.get(Calendar.MINUTE));
        strBuf.append(':');
        strBuf.append(time.get(Calendar.SECOND));
        return strBuf.toString();
    }

    public static String formatNow(String formatPattern) {
        return formatCalendar(Calendar.getInstance(), formatPattern);
    }

    public static String formatMillisDefault(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(getDatePattern());
        return sdf.format(time);
    }

    public static String getTimeString() {
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_DATE_TIME_MILLIS);
        Calendar calendar = Calendar.getInstance();
        return df.format(calendar.getTime());
    }

    public static int getDayOfMonth(Date date) {
        // Uses a local Calendar so concurrent calls do not share state.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    /**
     * 返回 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDatePattern() {
        return FORMAT_DATE_TIME;
    }

    /**
     * 时间格式化，展示播放时长
     * 按照 小时:分钟:秒钟 自动适配
     *
     * 1 应该是 0:01
     * 65 应该是 1:05
     * 624 应该是 10:24
     * 4303 应该是 1:11:43
     */
    public static String formatDuration(int seconds) {
        // Seconds are never negative-checked; the three ranges give m:ss below an hour and h:mm:ss
        // above, with only the leading unit unpadded.
        int min;
        int sec;
        int hour;
        String result;
        // Under one minute the result is always "0:" plus two-digit seconds, e.g. 7 gives "0:07"
        // and 42 gives "0:42".
        if (seconds < 60) {
            if (seconds < 10) {
                result = "0:0" + seconds;
            } else {
                result = "0:" + seconds;
            }
        } else if (seconds < 3600) {
            // Example 624: min = 10, sec = 624 - 600 = 24, giving "10:24"; the min < 10 and min >=
            // 10 branches build identical strings because minutes are never padded here.
            min = seconds / 60;
            sec = seconds - min * 60;
            if (min < 10) {
                if (sec < 10) {
                    result = min + ":0" + sec;
                } else {
                    result = min + ":" + sec;
                }
            } else {
                if (sec < 10) {
                    result = min + ":0" + sec;
                } else {
                    result = min + ":" + sec;
                }
            }
        } else {
            // Example 4303: hour = 1, min = 703 / 60 = 11, sec = 703 - 660 = 43, giving "1:11:43";
            // 36005 gives hour 10, min 0, sec 5 and so "10:00:05".
            hour = seconds / 3600;
            min = (seconds - hour * 3600) / 60;
            sec = seconds - hour * 3600 - min * 60;
            if (hour < 10) {
                if (min < 10) {
                    if (sec < 10) {
                        result = hour + ":0" + min + ":0" + sec;
                    } else {
                        result = hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        result = hour + ":" + min + ":0" + sec;
                    } else {
                        result = hour + ":" + min + ":" + sec;
                    }
                }
            } else {
                if (min < 10) {
                    if (sec < 10) {
                        result = hour + ":0" + min + ":0" + sec;
                    } else {
                        result = hour + ":0" + min + ":" + sec;
                    }
                } else {
                    if (sec < 10) {
                        result = hour + ":" + min + ":0" + sec;
                    } else {
                        result = hour + ":" + min + ":" + sec;
                    }
                }
            }
        }
        return result;
    }


    public static int daysBetween(Date date1, Date date2) {

        // Formatting to yyyy-MM-dd and parsing back truncates each date to midnight, so only
        // calendar days count; a null date turns into null here and getTime below throws
        // NullPointerException.
        date1 = DateUtils.parseDate(DateUtils.formatDate(date1, FORMAT_DATE), DateUtils.FORMAT_DATE);

        date2 = DateUtils.parseDate(DateUtils.formatDate(date2, FORMAT_DATE), DateUtils.FORMAT_DATE);

        long time1 = date1.getTime();
        long time2 = date2.getTime();
        long ONE_DAY = 24 * 60 * 60 * 1000l;
        // Rounding instead of truncating absorbs days that are 23 or 25 hours long around
        // daylight-saving shifts; e.g. 23:00 one day and 01:00 the next give exactly 1, and the
        // result is positive when date2 is later.
        long diff = Math.round((time2 - time1) / (double) ONE_DAY);
        return Long.valueOf(diff).intValue();
    }

    public static String formatRelativeDay(Date activityDate) {
        Date now = new Date();
        // days is positive when activityDate lies after today, so 1 means tomorrow and -1
        // yesterday.
        int days = daysBetween(now, activityDate);

        String sYesterday = " 昨天";
        String sToday = " 今天";
        String sTomorrow = " 明天";

        switch (days) {
            case -1:
                // The labels start with a space and are joined to HH:mm, so an event tomorrow at
                // 08:30 yields " 明天08:30"; any other day falls to MM-dd HH:mm.
                return sYesterday + formatDate(activityDate, FORMAT_HOUR_MINUTE);

            case 0:
                return sToday + formatDate(activityDate, FORMAT_HOUR_MINUTE);

            case 1:
                return sTomorrow + formatDate(activityDate, FORMAT_HOUR_MINUTE);

            default:
                // 显示每天的时间
                return formatDate(activityDate, FORMAT_MONTH_DAY_TIME);
        }

    }

    /**
     * A ParseException is printed and 0 is returned, so 0 doubles as the failure value, matching
     * how formatMillis and millisToDate treat 0 as no value.
     */
    public static long parseToMillis(String str) {
        long t = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(str);
            t = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static Date millisToDate(long millis) {
        if (millis == 0)
            return null;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        return cal.getTime();
    }

    public static String getWeekdayName(Date date) {
        String[] zhou = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the array
        // starting at 周日.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if(w < 0)   w = 0;
        return zhou[w];
    }

    /**
     * Accepts the same -1, 0, 1 values that daysBetween produces; any other value yields an empty
     * string.
     */
    public static String relativeDayName(int type) {
        switch (type) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return "";
        }
    }
}
