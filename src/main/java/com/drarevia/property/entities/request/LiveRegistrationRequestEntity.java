/*
 * Collects five strings for a registration: a rid, a contact person and a contact phone number, a
 * free-text description and an estate id. Each has a plain getter and setter that stores the value
 * as given, with no format check on the phone number and no length limit on the description.
 */
package com.drarevia.property.entities.request;

public class LiveRegistrationRequestEntity {
    private String rid;
    private String linkperson;
    private String linktel;
    private String desc;
    private String estateid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLinkperson() {
        return linkperson;
    }

    public void setLinkperson(String linkperson) {
        this.linkperson = linkperson;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEstateid() {
        return estateid;
    }

    public void setEstateid(String estateid) {
        this.estateid = estateid;
    }
}
