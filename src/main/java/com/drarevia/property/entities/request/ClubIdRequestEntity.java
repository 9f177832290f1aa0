/*
 * Carries a single clubid string, which stays null until setClubid is called because no
 * constructor sets it.
 */
package com.drarevia.property.entities.request;

public class ClubIdRequestEntity {

    private String clubid;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }
}
