/*
 * Holds an rid with the actiontype, rownum and pagenum strings of a paged list request.
 */
package com.drarevia.property.entities.request;

/**
 * 获取评论列表
 *
 */
public class FitmentLogRequest {

    /**
     * rid : fee8046e-cd58-4157-acbd-9f76bcd227be
     * actiontype : 1
     * rownum : 10
     * pagenum : 1
     */

    private String rid;
    /**
     * The sample above uses actiontype "1", while other samples in this package use "2"; this
     * class accepts any string.
     */
    private String actiontype;
    private String rownum;
    /**
     * Nothing here rejects a pagenum of "0", a negative value or a non-numeric one.
     */
    private String pagenum;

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
