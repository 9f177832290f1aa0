/*
 * Holds only a page number and page size for a coupon list request, both as strings with plain
 * accessors and no checks.
 */
package com.drarevia.property.entities.request;

/**
 * 我的卡券
 */
public class MyCouponsRequestEntity {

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
