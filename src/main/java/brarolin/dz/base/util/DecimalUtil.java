/*
 * Static helpers that parse loosely typed values into numbers, do decimal arithmetic through
 * BigDecimal built from each double's string form, and format amounts as text. The parse methods
 * catch errors and return a caller-supplied default. The format methods pass input through
 * toBigDecimal, which strips commas and turns anything non-numeric into 0.00 before formatting.
 */
package brarolin.dz.base.util;

import brarolin.dz.base.util.city.NumberValidator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalUtil {

    /**
     * 如果不能转换成long, 则转换成double, 再转换成long
     *
     * @param number       输入number
     * @param defaultValue 转换失败时默认值
     */
    public static final long toLongSafe(final Object number, final long defaultValue) {
        // Null, empty or whitespace-only input returns the default without attempting a parse.
        if (number == null || "".equals(number.toString().trim())) {
            return defaultValue;
        }

        try {
            return Long.parseLong(number.toString());
        } catch (Exception e) {
            // Fallback for decimal text: "12.7" fails Long.parseLong, then parses as a double and
            // truncates toward zero to 12. Text that is not a number at all returns the default.
            try {
                return Double.valueOf(number.toString()).longValue();
            } catch (Exception e2) {
                return defaultValue;
            }
        }
    }

    /**
     * 如果解析失败, defaultValue为默认值
     *
     * @param number       输入number
     * @param defaultValue 转换失败时默认值
     */
    public static final double toDoubleSafe(final Object number, final double defaultValue) {
        if (number == null || "".equals(number.toString().trim())) {
            return defaultValue;
        }

        try {
            return Double.parseDouble(number.toString());
        } catch (Exception e) {
            try {
                return Double.valueOf(number.toString()).doubleValue();
            } catch (Exception e2) {
                return defaultValue;
            }
        }
    }

    /**
     * 将int转换成>=0的数字
     *
     * @param number 输入number
     */
    public static String toNonNegativeString(final int number) {
        return number < 0 ? "" + 0 : "" + number;
    }

    /**
     * 求和, 参数为空时返回-1
     */
    public static Double sum(double... nums) {
        // Empty or missing input yields -1.0, and a single value is returned unchanged.
        if (nums == null || nums.length == 0) {
            return -1.0;
        }
        if (nums.length == 1) {
            return nums[0];
        }

        // Each addition goes through add, so decimal inputs sum as written: 0.1 and 0.2 give 0.3
        // instead of the binary 0.30000000000000004.
        double result = 0.0d;

        for (double num : nums) {
            result = DecimalUtil.add(result, num);
        }

        return result;
    }

    /**
     * double相加
     */
    public static Double add(Double v1, Double v2) {
        if (v1 == null)
            return v2;
        else if (v2 == null)
            return v1;
        // Building from toString uses the shortest decimal form of each double rather than its
        // exact binary expansion.
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.add(b2).doubleValue());
    }

    public static Double subtract(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(v1.toString());
        BigDecimal b2 = new BigDecimal(v2.toString());
        return new Double(b1.subtract(b2).doubleValue());
    }

    public static double divide3(double d1, double d2) {
        BigDecimal bd1 = new BigDecimal(Double.toString(d1));
        BigDecimal bd2 = new BigDecimal(Double.toString(d2));
        // The quotient is rounded half-up to two places, so 1 / 3 gives 0.33 and 2 / 3 gives 0.67.
        // A zero divisor makes BigDecimal throw ArithmeticException.
        return bd1.divide(bd2, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round a Double.
     */
    public static Double round(Double num, int scale) {
        if (num == null) {
            // A null input returns -1.0 instead of throwing, unlike roundToString.
            return -1.d;
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // Rounds half-up at the given scale: 2.345 gives 2.35 with scale 2 and 2.0 with scale 0.
        return BigDecimal.valueOf(num.doubleValue()).setScale(scale,
                BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Round a Double, and return the result as a String.
     */
    public static String roundToString(Double num, int scale) {
        if (num == null) {
            Double.valueOf(0d);
            throw new IllegalArgumentException("The num must not be null");
        }
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }

        // The string keeps trailing zeros, so 2.5 with scale 2 becomes "2.50".
        return BigDecimal.valueOf(num.doubleValue())
                .setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
    }

    private static BigDecimal toBigDecimal(Object num) {
        String number = String.valueOf(num);
        if (number == null)
            return new BigDecimal("0.00");
        // Thousands separators are removed first, so "1,234.5" becomes 1234.50. Anything
        // NumberValidator rejects becomes 0.00.
        number = number.replaceAll(",", "");
        if (!NumberValidator.isNumber(number))
            return new BigDecimal("0.00");

        BigDecimal b = new BigDecimal(number);
        // Every value returned from here has exactly two decimal places, rounded half-up.
        b = b.setScale(2, RoundingMode.HALF_UP);
        return b;
    }

    /**
     * 将num格式化为Money
     */
    public static String formatMoney(Object num) {
        BigDecimal b = toBigDecimal(num);
        DecimalFormat df = new DecimalFormat("#,###.00");
        String str = "";
        // The "#,###.00" pattern has no required integer digit, so zero formats as ".00" and 0.5
        // as ".50". These two branches add the missing leading 0.
        if (df.format(b).equals(".00")) {
            str = "0.00";
        } else {
            str = df.format(b);
        }
        if (str.startsWith("."))
            str = "0" + str;
        return str;
    }

    /**
     * 格式化为数值保留两位小数
     */
    public static String formatAmount(Object num) {
        BigDecimal b = toBigDecimal(num);
        // The result always has two decimals, for example 12.5 becomes "12.50", except zero, which
        // is shortened to "0".
        DecimalFormat df = new DecimalFormat("0.00");
        String str = df.format(b);
        if (str.equals("0.00"))
            str = "0";
        return str;
    }

    /**
     * 格式化为：小数点后有一位长度
     */
    public static String formatOneDecimal(BigDecimal num) {
        if (num == null)
            return "0.0";
        else
            return num.setScale(1, BigDecimal.ROUND_DOWN).toString();
    }
}
