/*
 * Wraps the one id used to fetch a detail record.
 */
package com.drarevia.property.entities.request;

/**
 * 详情请求：rid 为消息（店铺、活动、商品）编号
 */
public class ConvenienceDetailMsgRequestEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
