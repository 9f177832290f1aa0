/*
 * Paged list request for merchants and goods: all four values, including the page fields pagenum
 * and rownum, are kept as text and written only through setters.
 */
package com.drarevia.property.entities.request;

/**
 * 外卖/团购商家及商品列表请求：type 为 "1" 团购，"2" 外卖
 */
public class TakeawayRequestEntity {
    private String rid;
    private String type;
    private String pagenum;
    private String rownum;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
