/*
 * Wraps a single order number for asking the payment result of a reward.
 */
package com.drarevia.property.entities.request;

/**
 * 赏金支付结果查询
 */
public class AssessPayResultRequestEntity {
    private String orderno;

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
