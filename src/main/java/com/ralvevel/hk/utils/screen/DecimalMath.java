package com.ralvevel.hk.utils.screen;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Exact decimal arithmetic on amounts kept as strings. */
public class DecimalMath {

    public static String divideScale(String dividend, String divisor, RoundingMode mode, int scale) {
        return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, mode).toPlainString();
    }

    /** The sum, to two decimals; an empty amount (a running sum not yet begun) counts as 0. */
    public static String add2(String a, String b) {
        return new BigDecimal(a.isEmpty() ? "0" : a).add(new BigDecimal(b)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
