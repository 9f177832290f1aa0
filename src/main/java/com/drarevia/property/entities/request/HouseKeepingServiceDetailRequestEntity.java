/*
 * Carries the id of the service order to show.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务订单详情请求
 */
public class HouseKeepingServiceDetailRequestEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
