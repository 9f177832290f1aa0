/*
 * Holds a ctype String and a vnumber String with getters and setters. The version number stays
 * text, so any comparison needs parsing.
 */
package com.drarevia.property.entities.request;

public class CheckVersionRequestEntity {
    private String ctype;
    private String vnumber;

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }

    public String getVnumber() {
        return vnumber;
    }

    public void setVnumber(String vnumber) {
        this.vnumber = vnumber;
    }
}
