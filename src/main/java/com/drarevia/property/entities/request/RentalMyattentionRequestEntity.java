/*
 * Holds actiontype and two paging values as strings, each with a getter and setter; none is
 * parsed, defaulted or checked against the others here.
 */
package com.drarevia.property.entities.request;

/**
 * Page of my followed listings; actiontype is first, refresh or load.
 */
public class RentalMyattentionRequestEntity {

    /**
     * actiontype accepts any string; the three cases named in the class comment are not enforced
     * here.
     */
    private String actiontype;
    private String pagenum;
    private String rownum;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
