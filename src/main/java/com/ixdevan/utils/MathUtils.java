package com.ixdevan.utils;

/** Arithmetic helpers of the SDK layer. */
public class MathUtils {

    public static double divide(double v1, double v2) {
        return NumberUtils.divide2(v1, v2);
    }
}
