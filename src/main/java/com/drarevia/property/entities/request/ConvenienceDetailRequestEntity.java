/*
 * Holds an rid with the actiontype, rownum and pagenum strings of a paged request in a mutable
 * bean.
 */
package com.drarevia.property.entities.request;

/**
 * 社区信息
 *
 */
public class ConvenienceDetailRequestEntity {

    /**
     * rownum : 10
     * pagenum : 1
     */

    private String rid;
    /**
     * actiontype is missing from the sample above and, like rid, has no default, so it stays null
     * unless it is set.
     */
    private String actiontype;
    private String rownum;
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
