/*
 * Holds only a houseid string, which is set and read through a single getter and setter.
 */
package com.drarevia.property.entities.request;

public class HouseCode {
    private String houseid;

    public String getHouseid() {
        return houseid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }
}
