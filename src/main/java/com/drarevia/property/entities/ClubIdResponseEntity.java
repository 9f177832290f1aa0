/*
 * Holds a single clubid string with a getter and setter, and does not implement Parcelable.
 */
package com.drarevia.property.entities;

public class ClubIdResponseEntity {
    /**
     * clubid : 场馆ID
     */

    private String clubid;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }
}
