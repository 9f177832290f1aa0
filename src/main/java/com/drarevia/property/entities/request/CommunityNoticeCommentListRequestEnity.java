/*
 * Holds an rid with the actiontype, rownum and pagenum strings of a paged query, and can be filled
 * by one constructor call or by setters.
 */
package com.drarevia.property.entities.request;

/**
 * 获取评论列表
 */
public class CommunityNoticeCommentListRequestEnity {

    /**
     * rid : 2dcc8fa1-f25f-44cb-88c5-d054c8c1e26f
     * actiontype : 2
     * rownum : 10
     * pagenum : 1
     */

    private String rid;
    private String actiontype;
    private String rownum;
    private String pagenum;

    /**
     * Leaves all four fields null, so reading any of them before its setter runs gives null.
     */
    public CommunityNoticeCommentListRequestEnity() {
    }

    /**
     * Assigns the arguments in field order: rid, actiontype, rownum, pagenum. For example, (id,
     * "2", "10", "1") sets rownum to "10" and pagenum to "1". Because all four are strings, a
     * swapped pair still compiles.
     */
    public CommunityNoticeCommentListRequestEnity(String rid, String actiontype, String rownum, String pagenum) {
        super();
        this.rid = rid;
        this.actiontype = actiontype;
        this.rownum = rownum;
        this.pagenum = pagenum;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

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
}
