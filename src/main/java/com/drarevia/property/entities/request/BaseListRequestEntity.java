/*
 * Holds paging parameters: an action type plus rownum and pagenum, each a String set through its
 * setter.
 */
package com.drarevia.property.entities.request;

public class BaseListRequestEntity {
    private String actiontype;
    /**
     * The row count and page number are Strings, so integer paging values must be converted first.
     */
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
