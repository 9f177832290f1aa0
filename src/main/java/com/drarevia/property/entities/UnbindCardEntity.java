/*
 * Single-field holder for a clubid String with a getter and setter.
 */
package com.drarevia.property.entities;

public class UnbindCardEntity {

    private String clubid;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }
}
