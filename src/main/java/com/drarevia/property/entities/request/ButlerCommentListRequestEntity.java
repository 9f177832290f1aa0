/*
 * Holds rid, actiontype, rownum and pagenum Strings, which can be set through the four-argument
 * constructor or through the setters.
 */
package com.drarevia.property.entities.request;

public class ButlerCommentListRequestEntity {

    /**
     * The fields have package access, so classes in this package can read or write them without
     * using the accessors.
     */
    String rid;
    String actiontype;
    String rownum;
    String pagenum;


    public ButlerCommentListRequestEntity() {
    }

    /**
     * All four parameters are Strings, so passing them out of order, such as rownum before
     * actiontype, still compiles and stores the wrong values.
     */
    public ButlerCommentListRequestEntity(String rid, String actiontype, String rownum, String pagenum) {
        this.rid = rid;
        this.actiontype = actiontype;
        this.rownum = rownum;
        this.pagenum = pagenum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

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
