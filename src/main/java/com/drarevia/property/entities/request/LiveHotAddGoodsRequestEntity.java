/*
 * Holds four strings, normsid, deliveryid, a quantity and rid, each with a plain getter and
 * setter.
 */
package com.drarevia.property.entities.request;

public class LiveHotAddGoodsRequestEntity {
    private String normsid;
    private String deliveryid;
    /**
     * The quantity is text, so a value like "0" or "-1" is stored unchanged; range checks are left
     * to the reader.
     */
    private String num;
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNormsid() {
        return normsid;
    }

    public void setNormsid(String normsid) {
        this.normsid = normsid;
    }

    public String getDeliveryid() {
        return deliveryid;
    }

    public void setDeliveryid(String deliveryid) {
        this.deliveryid = deliveryid;
    }
}
