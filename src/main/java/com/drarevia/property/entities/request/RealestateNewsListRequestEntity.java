/*
 * Holds a project id and two paging values, all strings with getters and setters; the all-projects
 * value is just another string here, and this class compares none of them.
 */
package com.drarevia.property.entities.request;

/**
 * Page of news of a project ("-1" for all).
 */
public class RealestateNewsListRequestEntity {

    private String projectid;
    /**
     * Paging values are not parsed, so a zero or negative page passes through unchanged.
     */
    private String pagenum;
    private String rownum;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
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
