/*
 * Formats distances and durations for display: meters are truncated by integer division (1999
 * gives 1公里), while minutes divide by 60.0, so 90 yields 1.5 before being formatted with 1 as the
 * digit argument.
 */
package brarolin.dz.ep.util;

import com.ixdevan.utils.NumberUtils;

public class UnitFormat {

    /**
     * 米转公里
     */
    public static String formatKilometers(int meters) {
        return meters / 1000 + "公里";
    }

    /**
     * 分钟转小时
     */
    public static String formatHours(int minutes) {
        return NumberUtils.toFixedString(minutes / 60.0, 1) + "小时";
    }
}
