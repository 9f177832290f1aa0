/*
 * Holds an rid with the actiontype, rownum and pagenum strings of a paged list request.
 */
package com.drarevia.property.entities.request;

/**
 * Description:离人拉东西
 *
 */
public class HotDetailListRequestEntity {

    /**
     * rid : 2308c526-d716-4cdb-84cd-5126d48b2a06
     * actiontype : 1
     * rownum : 5
     * pagenum : 2
     */

    private String rid;
    private String actiontype;
    /**
     * The sample uses rownum "5" with pagenum "2"; both are stored as text, and this class does no
     * arithmetic on them.
     */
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
