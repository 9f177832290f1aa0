/*
 * Paged request for the posts on a user's home page: four text fields written through setters,
 * with action type the only one that can be read back.
 */
package com.drarevia.property.entities.request;

/**
 * 个人主页帖子列表
 */
public class UserListRequestEntity {

    private String userid;
    private String actiontype;
    private String rownum;
    private String pagenum;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * This is the only getter, so actiontype is the one field other code can read from this
     * object.
     */
    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }
}
