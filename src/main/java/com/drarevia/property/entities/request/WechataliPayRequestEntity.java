/*
 * Recharge request that holds the amount as text rather than a number, plus the pay type.
 */
package com.drarevia.property.entities.request;

/**
 * 微信/支付宝充值
 */
public class WechataliPayRequestEntity {

    private String money;
    private String paytype;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }
}
