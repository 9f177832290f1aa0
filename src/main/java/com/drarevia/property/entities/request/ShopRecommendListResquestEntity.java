/*
 * Holds typeid plus the paging values pagenum and rownum as strings with getters and setters;
 * nothing here parses them, bounds them or supplies defaults, so unset fields stay null.
 */
package com.drarevia.property.entities.request;

/**
 * Page of recommended shops of a type.
 */
public class ShopRecommendListResquestEntity {

    private String typeid;
    private String pagenum;
    private String rownum;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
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
