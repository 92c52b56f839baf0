/*
 * Small String normalizers that turn null-like values into empty strings and strip surrounding
 * whitespace.
 */
package brarolin.dz.base.util;

import android.text.TextUtils;

public class StringUtils {

    public static String nullToEmpty(String s) {
        // Returns "" for null and for text whose trimmed form is "null" or "NULL". Mixed case such
        // as "Null" is returned unchanged.
        return (s == null || s == "" || s.trim().equals("null") || s
                .trim().equals("NULL")) ? "" : s;
    }

    public static String trimSpaces(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        s = s.trim();
        while (s.startsWith(" ")) {
            s = s.substring(1, s.length()).trim();
        }
        while (s.endsWith(" ")) {
            s = s.substring(0, s.length() - 1).trim();

        }
        return s;
    }

}
