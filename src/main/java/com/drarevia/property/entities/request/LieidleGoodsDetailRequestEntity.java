/*
 * Holds one goods id, the request's only field, read and written through a plain getter and
 * setter.
 */
package com.drarevia.property.entities.request;

/**
 * Goods detail.
 */
public class LieidleGoodsDetailRequestEntity {

    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
