/*
 * Pairs a datekey string with a datevalue string. Both are set by the only constructor and can be
 * replaced later through the setters, with no checks on either.
 */
package com.drarevia.property.entities;

public class PreTime {
    private String datekey;
    private String datevalue;

    public PreTime(String datekey, String datevalue) {
        this.datekey = datekey;
        this.datevalue = datevalue;
    }

    public String getDatekey() {
        return datekey;
    }

    public void setDatekey(String datekey) {
        this.datekey = datekey;
    }

    public String getDatevalue() {
        return datevalue;
    }

    public void setDatevalue(String datevalue) {
        this.datevalue = datevalue;
    }
}
