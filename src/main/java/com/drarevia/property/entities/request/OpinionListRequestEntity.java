/*
 * Paging values for the feedback list, kept as strings and set only through setters; there are no
 * getters.
 */
package com.drarevia.property.entities.request;

/**
 * 反馈列表
 */
public class OpinionListRequestEntity {

    private String rownum;
    private String pagenum;

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }
}
