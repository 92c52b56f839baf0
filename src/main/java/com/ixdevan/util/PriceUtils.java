package com.ixdevan.util;

import java.text.DecimalFormat;

/** Price text with two decimals. */
public class PriceUtils {

    public static String formatPrice(double price) {
        return new DecimalFormat("#0.00").format(price);
    }
}
