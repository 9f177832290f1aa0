/*
 * Holds a shop rid plus pagenum and rownum as strings with getters and setters; none is parsed or
 * bounded here, so an empty or negative value passes through unchanged.
 */
package com.drarevia.property.entities.request;

/**
 * Page of comments on a recommended shop.
 */
public class ShopCommentListResquestEntity {

    private String rid;
    private String pagenum;
    private String rownum;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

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
