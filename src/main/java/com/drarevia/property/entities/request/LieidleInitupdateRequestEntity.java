package com.drarevia.property.entities.request;

/**
 * Load a goods item for editing.
 */
public class LieidleInitupdateRequestEntity {

    private String goodsid;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }
}
