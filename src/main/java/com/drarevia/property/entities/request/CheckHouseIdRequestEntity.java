/*
 * Holds one estateid String. The only constructor requires it, so an instance cannot be built
 * without passing a value.
 */
package com.drarevia.property.entities.request;

public class CheckHouseIdRequestEntity {
    private String estateid;

    public CheckHouseIdRequestEntity(String estateid) {
        this.estateid = estateid;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }
}
