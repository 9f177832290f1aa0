/*
 * Holds rid, estateid and parkingname Strings. An instance can be built empty and filled by
 * setters, or given all three values at once.
 */
package com.drarevia.property.entities.request;

public class ChoseParkingRequestEntity {

    private String rid;
    private String estateid;
    private String parkingname;

    public ChoseParkingRequestEntity() {
    }

    /**
     * The parameters run rid, estateid, parkingname. All are Strings, so swapping rid and estateid
     * still compiles but stores each value in the other's field.
     */
    public ChoseParkingRequestEntity(String rid, String estateid, String parkingname) {
        this.rid = rid;
        this.estateid = estateid;
        this.parkingname = parkingname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getParkingname() {
        return parkingname;
    }

    public void setParkingname(String parkingname) {
        this.parkingname = parkingname;
    }
}
