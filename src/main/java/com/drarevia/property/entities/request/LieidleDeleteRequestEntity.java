package com.drarevia.property.entities.request;

/**
 * Delete one of my published goods.
 */
public class LieidleDeleteRequestEntity {

    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
