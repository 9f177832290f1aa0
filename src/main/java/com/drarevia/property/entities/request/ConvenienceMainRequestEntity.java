/*
 * Write-only query for the convenience merchant list, covering type, name, area, action type and
 * paging values, all strings. Unset filters stay null, and the caller passes pagenum and rownum as
 * text.
 */
package com.drarevia.property.entities.request;

/**
 * 便民商家列表请求
 */
public class ConvenienceMainRequestEntity {
    private String typeid;
    private String name;
    private String areaid;
    private String actiontype;
    private String pagenum;
    private String rownum;

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAreaid(String areaid) {
        this.areaid = areaid;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }
}
