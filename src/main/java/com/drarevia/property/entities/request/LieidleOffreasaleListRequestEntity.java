/*
 * Pairs a goods id with the reason for taking it down, both free text with plain accessors;
 * neither value is checked, so an empty reason is stored as readily as a filled one.
 */
package com.drarevia.property.entities.request;

/**
 * com.drarevia.property.entities.request
 * 闲置物品下架请求参数
 */

public class LieidleOffreasaleListRequestEntity {

    private String goodsid; //物品id
    private String offreason; //下架原因

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getOffreason() {
        return offreason;
    }

    public void setOffreason(String offreason) {
        this.offreason = offreason;
    }
}
