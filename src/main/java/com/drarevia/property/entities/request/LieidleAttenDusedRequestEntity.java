/*
 * Mutable payload naming a goods item and the follow flag; both fields have getters and setters,
 * and neither is validated.
 */
package com.drarevia.property.entities.request;

/**
 * Follow ("Y") or unfollow ("N") a goods item.
 */
public class LieidleAttenDusedRequestEntity {

    private String goodsid;
    private String type;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
