/*
 * Wraps a single house id string with a plain getter and setter; it starts as null.
 */
package com.drarevia.property.entities.request;

public class MaintenanceFeeRequestEntity {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
