/*
 * Formats epoch milliseconds with the per-thread date format shared through ITimeFormat.
 */
package sj.hello_developer.util;

public class DTimeUtil implements ITimeFormat{



    public static String formatTime(long mills) {
        return threadFormat.get().format(mills);
    }


}
