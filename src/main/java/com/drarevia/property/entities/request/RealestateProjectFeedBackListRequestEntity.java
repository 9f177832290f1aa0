/*
 * Has the same shape as the news comment list request, a rid with page number and page size as
 * strings behind plain accessors, but as a separate type used for project comment lists.
 */
package com.drarevia.property.entities.request;

public class RealestateProjectFeedBackListRequestEntity {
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
