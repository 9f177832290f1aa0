/*
 * Holds the two paging values pagenum and rownum as strings with getters and setters; neither is
 * parsed or range-checked here.
 */
package com.drarevia.property.entities.request;

/**
 * Page of recommending owners.
 */
public class MoreOwnerListRequestEntity {

    private String pagenum;
    private String rownum;

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
