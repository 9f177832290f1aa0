/*
 * Holds only the paging strings pagenum, actiontype and rownum, with no id field.
 */
package com.drarevia.property.entities.request;

/**
 * 历史评论
 *
 */
public class HouseKeepingServiceHistoryListRequestEntity {

    /**
     * pagenum : 1
     * actiontype : 1
     * rownum : 10
     */

    private String pagenum;
    /**
     * The fields are declared in a different order from the accessors, which has no effect; all
     * three start as null and are stored as text without checks.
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
