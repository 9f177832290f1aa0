/*
 * Holds two string identifiers, rid and clubid, in a mutable object that is filled through the
 * two-argument constructor or through the setters.
 */
package com.drarevia.property.entities.request;

public class ClubBookDetailRequestEntity {

    /**
     * These fields have package access, so classes in this package can change them without the
     * setters.
     */
    String rid;
    String clubid;

    public ClubBookDetailRequestEntity() {

    }

    public ClubBookDetailRequestEntity(String rid, String clubid) {
        super();
        this.rid = rid;
        this.clubid = clubid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }


}
