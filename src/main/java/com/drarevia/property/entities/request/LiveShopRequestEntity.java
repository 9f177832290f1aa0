/*
 * Paging request for a shop list whose four string fields can only be written, through setters,
 * since the class has no getters.
 */
package com.drarevia.property.entities.request;

/**
 * 生活-店铺列表分页请求：rid 为分类编号
 */
public class LiveShopRequestEntity {
    private String rid;
    private String actiontype;
    /**
     * pagenum and rownum are strings, so no page range is checked here.
     */
    private String pagenum;
    private String rownum;

    public void setRid(String rid) {
        this.rid = rid;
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
