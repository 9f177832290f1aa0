/*
 * Two write-only string fields set through setters; nothing here checks that rid and orderno
 * belong together.
 */
package com.drarevia.property.entities.request;

/**
 * 我的订单：订单详情
 */
public class MainOrderDetailRequestEntity {
    private String rid;
    private String orderno;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }
}
