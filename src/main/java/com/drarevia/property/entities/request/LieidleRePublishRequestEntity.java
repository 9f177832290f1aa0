/*
 * Wraps the id of the goods item to publish again as its single field, with a getter and setter.
 */
package com.drarevia.property.entities.request;

/**
 * Publish a goods item again.
 */
public class LieidleRePublishRequestEntity {

    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
