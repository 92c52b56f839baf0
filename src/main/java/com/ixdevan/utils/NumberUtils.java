/*
 * Decimal helpers for prices and amounts: truncating or rounding doubles to a fixed number of
 * decimals, subtraction and division through BigDecimal, US-locale string formatting with grouping
 * commas removed, and conversion of an integer amount divided by 100.
 */
package com.ixdevan.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtils {
    /**
     * 返回小数点后固定精度的数，负数按0处理，多余位数直接舍去
     * @param num price
     * @param fixNum 小数位数
     */
    public static String toFixedString(double num, int fixNum){
        if(num < 0) num = 0;
        // Building from the string form uses the double's shortest decimal text rather than its
        // binary value; ROUND_DOWN drops extra digits, so 3.789 with 2 gives "3.78" and -1.5 gives
        // "0.00".
        BigDecimal bigDecimal = new BigDecimal(num +"")
                .setScale(fixNum, BigDecimal.ROUND_DOWN);
        return bigDecimal.toString();
    }

    /**
     * 提供精确的减法运算
     * @param v1 被减数
     * @param v2 减数
     * @return 两个参数的差
     */
    public static double subtract2(double v1, double v2) {
        // Going through Double.toString makes 0.3 - 0.1 return 0.2 instead of 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }

    /**
     * 除法运算
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double divide2(double v1, double v2) {
        return divideWithScale(v1, v2, 10);
    }

    /**
     * 除法运算,当发生除不尽的情况时，由scale参数指定精度，四舍五入
     */
    public static double divideWithScale(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // HALF_UP at the given scale, e.g. 1 / 3 at scale 2 gives 0.33 and 2 / 3 gives 0.67; a
        // zero divisor makes BigDecimal.divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**保留两位小数*/
    public static String formatTwoDecimals(Object obj) {
        if (obj == null) {
            return null;
        } else {
            if (obj instanceof Double || obj instanceof Float) {
                // Only Double and Float are formatted; any other object, including Integer or
                // BigDecimal, is returned via toString unchanged. Locale.US fixes the decimal
                // point, and removing commas turns 1234.5 into "1234.50".
                NumberFormat macroFormat = NumberFormat.getNumberInstance(Locale.US);
                macroFormat.setMaximumFractionDigits(2);
                macroFormat.setMinimumFractionDigits(2);
                return macroFormat.format(obj).replace(",", "");
            } else {
                return obj.toString();
            }
        }
    }

    /**保留一位小数*/
    public static String formatOneDecimal(Object obj) {
        if (obj == null) {
            return null;
        } else {
            if (obj instanceof Double || obj instanceof Float) {
                NumberFormat macroFormat = NumberFormat.getNumberInstance(Locale.US);
                macroFormat.setMaximumFractionDigits(1);
                // HALF_UP replaces NumberFormat's default half-even rounding, so 2.25 becomes
                // "2.3" rather than "2.2".
                macroFormat.setRoundingMode(RoundingMode.HALF_UP);
                macroFormat.setMinimumFractionDigits(1);
                return macroFormat.format(obj).replace(",", "");
            } else {
                return obj.toString();
            }
        }
    }

    /**
     * 去掉小数
     */
    public static String formatInteger(Object obj) {
        if (obj == null) {
            return null;
        } else {
            if (obj instanceof Double || obj instanceof Float) {
                NumberFormat macroFormat = NumberFormat.getNumberInstance(Locale.US);
                // With zero fraction digits and HALF_UP, 2.5 becomes "3" and 1234.4 becomes
                // "1234".
                macroFormat.setMaximumFractionDigits(0);
                macroFormat.setRoundingMode(RoundingMode.HALF_UP);
                macroFormat.setMinimumFractionDigits(0);
                return macroFormat.format(obj).replace(",", "");
            } else {
                return obj.toString();
            }
        }
    }

    /**分转元，四舍五入取整*/
    public static int centsToYuan(int cents) {
        if (cents == 0) {
            return 0;
        } else {
            BigDecimal big = new BigDecimal(100);
            BigDecimal deductAmt = new BigDecimal(cents);
            // Scale 0 with HALF_UP rounds to whole units: 150 gives 2, 149 gives 1, and -150 gives
            // -2 because HALF_UP rounds ties away from zero.
            deductAmt = deductAmt.divide(big, 0, RoundingMode.HALF_UP);
            return deductAmt.intValue();
        }
    }
}
