/*
 * Pairs an rid with rownum and pagenum Strings, all set through plain setters; nothing here checks
 * that they are present.
 */
package com.drarevia.property.entities.request;

public class BusinessAreaCommentEntity {
    private String rid;
    private String rownum;
    private String pagenum;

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
