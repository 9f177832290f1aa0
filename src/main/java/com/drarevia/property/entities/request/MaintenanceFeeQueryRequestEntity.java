/*
 * Both fields are set only through setters and stay null until set; this class reads neither.
 */
package com.drarevia.property.entities.request;

/**
 * 支付结果查询：orderid 为订单编号，orderno 为订单号
 */
public class MaintenanceFeeQueryRequestEntity {
    private String orderid;
    private String orderno;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
