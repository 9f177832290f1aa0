/*
 * Holds one house id, set through its only method, a setter.
 */
package com.drarevia.property.entities.request;

/**
 * 报修：按房屋取网页地址
 */
public class RepairUrlDataRequestEntity {
    private String houseid;

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
