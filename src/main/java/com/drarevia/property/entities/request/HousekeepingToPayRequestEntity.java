/*
 * Write-only request for payment parameters; all four values are strings, and any value left
 * unset, such as an unused coupon id, stays null.
 */
package com.drarevia.property.entities.request;

/**
 * 支付参数请求：房产、订单号、支付渠道类型、优惠券 rid
 */
public class HousekeepingToPayRequestEntity {
    private String houseid;
    private String orderno;
    private String type;
    private String rid;

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
