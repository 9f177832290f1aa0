/*
 * Holds one rid, set through its only method, a setter.
 */
package com.drarevia.property.entities.request;

/**
 * 我的订单：生活缴费订单详情
 */
public class MainOrderLiverDetailRequestEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
