/*
 * Holds a page number and page size as strings for fetching the next page of recommendations, with
 * plain accessors and no checks.
 */
package com.drarevia.property.entities.request;

/**
 * 今日推荐下一页
 */
public class ReleaseRecordRequestEntity {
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
