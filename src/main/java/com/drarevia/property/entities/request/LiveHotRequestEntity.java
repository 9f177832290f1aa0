/*
 * Carries an action number, page size and page number as strings for a paged query, with plain
 * accessors and no defaults, so unset values read back as null.
 */
package com.drarevia.property.entities.request;

/**
 * 普通直播间热门拼团商品
 */
public class LiveHotRequestEntity {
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
