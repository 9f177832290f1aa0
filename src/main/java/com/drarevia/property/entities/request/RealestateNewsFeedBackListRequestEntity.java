/*
 * Holds a rid plus page number and page size as strings with plain accessors, to request one page
 * of comments for the item identified by rid.
 */
package com.drarevia.property.entities.request;

/**
 * 新闻资讯评论获取
 */
public class RealestateNewsFeedBackListRequestEntity {
    private String pagenum;
    private String rownum;
    private String rid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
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
