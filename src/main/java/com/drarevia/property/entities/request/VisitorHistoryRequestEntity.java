/*
 * Shared paged history request: actiontype, clubid and the paging values pagenum and rownum are
 * text set independently, so one class serves several history lists and unused fields stay null.
 */
package com.drarevia.property.entities.request;

/**
 * 分页历史列表请求（访客、会所、社区活动记录）
 */
public class VisitorHistoryRequestEntity {
    private String actiontype;
    private String clubid;
    private String pagenum;
    private String rownum;

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setClubid(String clubid) {
        this.clubid = clubid;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
