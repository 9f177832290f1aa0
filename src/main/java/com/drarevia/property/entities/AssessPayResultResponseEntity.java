/*
 * Holds the payment result as two strings with getters only; callers compare the status codes as
 * text.
 */
package com.drarevia.property.entities;

/**
 * 赏金支付结果：paystatus 为 "00" 失败、"01" 处理中、"02" 成功；paytype 为显示的支付方式
 */
public class AssessPayResultResponseEntity {
    private String paystatus;
    private String paytype;

    public String getPaystatus() {
        return paystatus;
    }

    public String getPaytype() {
        return paytype;
    }
}
