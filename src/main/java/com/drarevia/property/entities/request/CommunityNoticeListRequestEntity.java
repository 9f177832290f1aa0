/*
 * Holds a communityid with the actiontype, rownum and pagenum strings of a paged request.
 */
package com.drarevia.property.entities.request;

/**
 * 社区通知列表
 *
 */
public class CommunityNoticeListRequestEntity {
    /*根据业主登录后返回的社区id查询*/
    String communityid;
    String actiontype;
    /*每页显示的行数*/
    String rownum;
    /*要返回第多少页数据*/
    String pagenum;

    public CommunityNoticeListRequestEntity() {

    }

    /**
     * Takes communityid as the last argument, although it is the first field. A call such as ("2",
     * "10", "1", cid) sets actiontype "2", rownum "10", pagenum "1" and communityid cid. Because
     * every parameter is a string, passing the arguments in field order compiles and silently puts
     * the values in the wrong fields.
     */
    public CommunityNoticeListRequestEntity(String actiontype, String rownum, String pagenum, String communityid) {
        super();
        this.communityid = communityid;
        this.actiontype = actiontype;
        this.rownum = rownum;
        this.pagenum = pagenum;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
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
