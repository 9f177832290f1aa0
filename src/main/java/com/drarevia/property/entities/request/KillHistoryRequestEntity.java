/*
 * Holds three string values, set either all at once through the three-argument constructor or one
 * by one through setters, and exposes them only through toString, which wraps each value in single
 * quotes; for example new KillHistoryRequestEntity("1", "10", "2") prints
 * KillHistoryRequestEntity{actiontype='1', rownum='10', pagenum='2'}.
 */
package com.drarevia.property.entities.request;

public class KillHistoryRequestEntity {
    private String actiontype;
    private String rownum;
    private String pagenum;

    /**
     * Leaves all three fields null, so toString then prints actiontype='null' and so on, because
     * string concatenation turns a null reference into the text null.
     */
    public KillHistoryRequestEntity() {
    }

    public KillHistoryRequestEntity(String actiontype, String rownum, String pagenum) {
        this.actiontype = actiontype;
        this.rownum = rownum;
        this.pagenum = pagenum;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    @Override
    public String toString() {
        return "KillHistoryRequestEntity{" +
                "actiontype='" + actiontype + '\'' +
                ", rownum='" + rownum + '\'' +
                ", pagenum='" + pagenum + '\'' +
                '}';
    }
}
