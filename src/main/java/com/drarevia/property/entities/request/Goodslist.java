/*
 * Describes one goods entry with an rid, a buynumber, a normsid and a deliveryid, all held as
 * strings.
 */
package com.drarevia.property.entities.request;

public class Goodslist {

    /**
     * rid : fc032469-d422-4c25-b7e0-b337a0525bb5
     * buynumber : 3
     * normsid : 872abc6c-c38f-4048-91df-2c41d1be81fb
     * deliveryid : 872abc6c-c38f-4048-91df-2c41d1be81fb
     */

    private String rid;
    /**
     * buynumber is not parsed here, so a sample value like "3" stays text, and a non-numeric or
     * negative value is stored just the same.
     */
    private String buynumber;
    private String normsid;
    /**
     * In the sample above, deliveryid and normsid hold the same value, but the class keeps them in
     * separate fields that are set independently.
     */
    private String deliveryid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBuynumber() {
        return buynumber;
    }

    public void setBuynumber(String buynumber) {
        this.buynumber = buynumber;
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
