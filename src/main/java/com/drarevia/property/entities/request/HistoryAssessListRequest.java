/*
 * Holds only the paging strings actiontype, rownum and pagenum, each null until its setter is
 * called.
 */
package com.drarevia.property.entities.request;

/**
 * 获取评论列表
 *
 */
public class HistoryAssessListRequest {

    /**
     * actiontype : 1
     * rownum : 10
     * pagenum : 1
     */

    private String actiontype;

    /**
     * rownum and pagenum are strings, so the sample values "10" and "1" are kept as text and no
     * bounds are applied.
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
