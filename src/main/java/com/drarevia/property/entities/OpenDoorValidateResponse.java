/*
 * Holds two plain strings, estateid and pwd, which are set and read only through the accessors
 * below, with no checks on their values.
 */
package com.drarevia.property.entities;

public class OpenDoorValidateResponse {
    /**
     * estateid :
     * pwd :
     */

    private String estateid;
    private String pwd;

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
