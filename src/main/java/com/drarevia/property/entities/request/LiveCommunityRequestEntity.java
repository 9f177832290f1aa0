/*
 * Holds four strings for a paged list request, an action number, page size, page number and a type
 * selector, each behind a plain getter and setter with no defaults.
 */
package com.drarevia.property.entities.request;

/**
 * 切换小区时
 */
public class LiveCommunityRequestEntity {
    private String actiontype;//动作号
    private String rownum;//每页记录数
    private String pagenum;//页号
    /**
     * Only the two values in the note are described, but setType accepts any string, null
     * included, without checking.
     */
    private String type;//3预报名 4最近

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
