/*
 * Wraps a single parkingid string, which stays null until setParkingid is called because no
 * constructor sets it.
 */
package com.drarevia.property.entities.request;

public class GetLongRentRequest {

    private String parkingid;

    public String getParkingid() {
        return parkingid;
    }

    public void setParkingid(String parkingid) {
        this.parkingid = parkingid;
    }

}
