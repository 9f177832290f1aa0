/*
 * Bundles three strings, an action number and two paging values, behind plain getters and setters
 * with no checking, so a caller must set each one it needs, since unset fields read back as null.
 */
package com.drarevia.property.entities.request;

/**
 * com.drarevia.property.entities.request
 * 我的发布列表
 */

public class LieidleMyPublishListRequestEntity {

    private String actiontype; //动作号
    private String pagenum; //页码
    private String rownum; //行数

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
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
