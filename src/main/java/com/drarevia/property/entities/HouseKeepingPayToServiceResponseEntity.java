/*
 * Carries the result of placing a home-service order: the order id and number, a finished flag,
 * the payment channel and the payment parameters. All five values are strings read through
 * getters, and the class itself does not branch on any of them.
 */
package com.drarevia.property.entities;

/**
 * 下单支付结果：isfinish 为 "1" 时不需再走第三方支付；否则按 paytype（alipay/wechatpay/unionpay）使用 payurl 中的支付参数
 */
public class HouseKeepingPayToServiceResponseEntity {
    private String orderid;
    private String orderno;
    private String isfinish;
    private String paytype;
    private String payurl;

    public String getOrderid() {
        return orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getIsfinish() {
        return isfinish;
    }

    public String getPaytype() {
        return paytype;
    }

    public String getPayurl() {
        return payurl;
    }
}
