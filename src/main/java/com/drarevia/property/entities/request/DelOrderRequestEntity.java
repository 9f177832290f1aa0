/*
 * Carries the id of the order to delete.
 */
package com.drarevia.property.entities.request;

/**
 * 删除订单
 */
public class DelOrderRequestEntity {

    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
