/*
 * Holds the four string parameters of a paged list query: an rid, an actiontype, the rownum count
 * per page and the pagenum.
 */
package com.drarevia.property.entities.request;

/**
 * 获取评论列表
 *
 */
public class CommenListEntity {

    /**
     * rid : 2dcc8fa1-f25f-44cb-88c5-d054c8c1e26f
     * actiontype : 2
     * rownum : 10
     * pagenum : 1
     */

    private String rid;
    private String actiontype;
    /**
     * Kept as text, so no range or format is checked here; a value such as "10" is stored and
     * returned exactly as it was set.
     */
    private String rownum;
    private String pagenum;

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
