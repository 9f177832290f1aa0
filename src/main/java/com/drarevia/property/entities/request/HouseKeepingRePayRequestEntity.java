/*
 * Carries the order number of the order to pay again.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务订单重新支付请求
 */
public class HouseKeepingRePayRequestEntity {
    private String orderno;

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
