/*
 * Holds a single housenotownercode string with a plain getter and setter; it stays null until set.
 */
package com.drarevia.property.entities;

public class HouseCodeEntity {
    private String housenotownercode;

    public String getHousenotownercode() {
        return housenotownercode;
    }

    public void setHousenotownercode(String housenotownercode) {
        this.housenotownercode = housenotownercode;
    }
}
