/*
 * Groups a clubid, an rid and a list of Times entries into one mutable object that is filled
 * through setters.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 会所预约
 */
public class ClubPostRequestEntity {
    private String clubid;
    private String rid;
    /**
     * The list is stored and returned by reference, so changes made to it after setTimelist show
     * up through getTimelist.
     */
    private List<Times> timelist;

    public String getClubid() {
        return clubid;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public List<Times> getTimelist() {
        return timelist;
    }

    public void setTimelist(List<Times> timelist) {
        this.timelist = timelist;
    }


}
