/*
 * Write-only query for the order page, combining the service id and code with the house the order
 * is for.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务下单页数据请求
 */
public class HouseKeepingOrderRequestEntity {
    private String rid;
    private String code;
    private String houseid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
