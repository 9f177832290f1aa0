/*
 * Holds an estateid String that the sole constructor requires; a setter can replace it afterwards.
 */
package com.drarevia.property.entities.request;

public class CheckRequestEntity {
    private String estateid;

    public CheckRequestEntity(String estateid) {
        this.estateid = estateid;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }
}
