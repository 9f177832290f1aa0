/*
 * Paged list request for a user's own posts or comments: user id, action type and the paging
 * values pagenum and rownum are all text, each written by its own setter.
 */
package com.drarevia.property.entities.request;

/**
 * 我的帖子/我的评论列表
 */
public class UserInfoListRequestEntity {

    private String userid;
    private String actiontype;
    private String rownum;
    private String pagenum;

    public void setUserid(String userid) {
        this.userid = userid;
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
