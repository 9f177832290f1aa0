/*
 * Holds only the three paging strings pagenum, actiontype and rownum, with no id field.
 */
package com.drarevia.property.entities.request;

/**
 * 历史评论
 *
 */
public class HistoryAssessListPersonalRequest {

    /**
     * pagenum : 1
     * actiontype : 1
     * rownum : 10
     */

    private String pagenum;
    /**
     * The fields are declared in a different order from the accessors, which has no effect on
     * behavior; all three start as null.
     */
    private String actiontype;
    private String rownum;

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
