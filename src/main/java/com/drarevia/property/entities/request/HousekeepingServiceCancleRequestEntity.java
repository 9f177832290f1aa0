/*
 * Carries the id of the service order to cancel.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务订单取消请求
 */
public class HousekeepingServiceCancleRequestEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
