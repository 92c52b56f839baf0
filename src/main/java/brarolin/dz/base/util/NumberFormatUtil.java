/*
 * Formats a double to a fixed scale by truncating toward zero, so 2.679 at scale 2 gives "2.67".
 * With removeMinus, a negative value becomes zero, so -3.5 gives "0.00".
 */
package brarolin.dz.base.util;

import java.math.BigDecimal;

public class NumberFormatUtil {
    public static String formatDouble(double value, int scale, boolean removeMinus) {
        if (removeMinus) {
            value = value < 0 ? 0 : value;
        }
        BigDecimal bigDecimal = new BigDecimal(value + "");
        String result = bigDecimal.setScale(scale, BigDecimal.ROUND_DOWN).toString();
        return result;
    }
}
