/*
 * Adds, subtracts and multiplies doubles through BigDecimal values built from each number's
 * shortest decimal text, then converts the result back to double.
 */
package com.drarevia.property.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点数运算（金额计算），避免 double 直接运算的误差，如 0.1 + 0.2 得到 0.3
 */
public class Arith {

    private Arith() {
    }

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 减法
     */
    public static double sub(double v1, double v2) {
        // For example, sub(1.0, 0.9) gives 0.1, where plain 1.0 - 0.9 gives 0.09999999999999998.
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 乘法
     */
    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
