/*
 * Holds an rid with the actiontype, rownum and pagenum strings of a paged list, filled by the
 * four-argument constructor or by setters.
 */
package com.drarevia.property.entities.request;

/**
 * Description:评论列表
 *
 */
public class KillCommendListRequestEntity {
    private String rid;   /*活动id*/
    private String actiontype;
    private String rownum;
    private String pagenum;

    public KillCommendListRequestEntity() {

    }

    /**
     * Argument order is rid, actiontype, rownum, pagenum. For example, (id, "1", "10", "1") sets
     * rownum to "10" and pagenum to "1". Because all four are strings, a swapped pair still
     * compiles and lands in the wrong fields.
     */
    public KillCommendListRequestEntity(String rid, String actiontype, String rownum, String pagenum) {
        super();
        this.rid = rid;
        this.actiontype = actiontype;
        this.rownum = rownum;
        this.pagenum = pagenum;
    }

    public void setRid(String rid) {
        this.rid = rid;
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

    public String getRid() {
        return rid;
    }

    public String getActiontype() {
        return actiontype;
    }

    public String getRownum() {
        return rownum;
    }

    public String getPagenum() {
        return pagenum;
    }

}
