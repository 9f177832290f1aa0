/*
 * Holds one id string, exposed as the rid property through getRid and setRid although the field
 * itself is named id.
 */
package com.drarevia.property.entities.request;

public class LiveClickRequestEntity {
    private String id;

    public String getRid() {
        return id;
    }

    public void setRid(String rid) {
        this.id = rid;
    }
}
