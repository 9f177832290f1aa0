/*
 * Carries one rid, the request's only field, with a plain getter and setter.
 */
package com.drarevia.property.entities.request;

/**
 * News detail by rid.
 */
public class RealestateNewsDetailRequestEntity {

    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
