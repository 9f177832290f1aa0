/*
 * Holds only the paging strings actiontype, rownum and pagenum, with no identifier field.
 */
package com.drarevia.property.entities.request;

/**
 * 广告请求参数
 *
 */
public class ExpressParamsEntity {


    /**
     * actiontype : 2
     * rownum : 10
     * pagenum : 1
     */

    private String actiontype;
    /**
     * rownum and pagenum are text, so the sample values "10" and "1" are stored as strings and no
     * numeric range is enforced.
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
