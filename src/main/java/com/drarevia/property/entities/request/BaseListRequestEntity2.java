/*
 * Carries the same three String fields as BaseListRequestEntity (an action type, rownum and
 * pagenum), but the two classes are unrelated types, so neither can stand in for the other.
 */
package com.drarevia.property.entities.request;

public class BaseListRequestEntity2 {
    private String actiontype;
    private String rownum;
    private String pagenum;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }
}
