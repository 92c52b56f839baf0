/*
 * Truncating decimal formatting. Each method turns a double into its decimal string, sets the
 * scale with ROUND_DOWN (ROUND_UP in one case), and returns a double or a plain string; several of
 * them clamp negative input to zero first.
 */
package brarolin.dz.base.util;

import java.math.BigDecimal;

public class NumberUtils {
    public static double roundBigDecimal(BigDecimal decimal, int scale) {

        if (decimal == null) {
            return 0;
        }
        // ROUND_DOWN truncates toward zero: 2.679 at scale 2 gives 2.67, and -2.679 gives -2.67.
        return decimal.setScale(scale, BigDecimal.ROUND_DOWN).doubleValue();

    }

    public static String formatTwoDecimals(double num) {
        // Building from num + "" uses the double's shortest decimal form, so 0.1 is read as
        // exactly 0.1 rather than its binary expansion. For example, 2.679 becomes "2.67".
        return new BigDecimal(num + "").setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public static String formatNonNegative(double num) {
        if (num < 0) {
            num = 0;
        }
        return new BigDecimal(num + "").setScale(2, BigDecimal.ROUND_DOWN).toString();
    }

    public static String formatDecimals(double num, int decimalNum) {
        if (num < 0) {
            num = 0;
        }
        return new BigDecimal(num + "").setScale(decimalNum, BigDecimal.ROUND_DOWN).toString();
    }

    public static double roundOrDefault(Double num, int decimalNum) {

        if (num == null) {
            // A null input gives the fixed value 5, not 0.
            return 5;
        }

        return roundDoubleClampNegative(num, decimalNum, true);
    }

    public static double roundDoubleClampNegative(double num, int decimalNum, boolean clamp) {
        if (clamp && num < 0) {
            num = 0;
        }

        return new BigDecimal(num + "").setScale(decimalNum, BigDecimal.ROUND_DOWN).doubleValue();
    }

    public static String formatDoubleClampNegative(double num, int decimalNum, boolean clamp) {
        if (clamp && num < 0) {
            num = 0;
        }
        return new BigDecimal(num + "").setScale(decimalNum, BigDecimal.ROUND_DOWN).toString();
    }

    public static String formatDecimalsRoundUp(double num, int decimalNum) {
        if (num < 0) {
            num = 0;
        }
        // ROUND_UP rounds away from zero: 2.671 at two places gives "2.68".
        return new BigDecimal(num + "").setScale(decimalNum, BigDecimal.ROUND_UP).toString();
    }

}
