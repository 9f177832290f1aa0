/*
 * Carries only the payment type string returned when an order is placed; it has no setter.
 */
package com.drarevia.property.entities;

/**
 * 支付下单结果：支付方式
 */
public class PayResponseEntity {
    private String paytype;

    public String getPaytype() {
        return paytype;
    }
}
