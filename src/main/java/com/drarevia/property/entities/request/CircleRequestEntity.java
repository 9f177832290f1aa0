/*
 * Holds five Strings (actiontype, communityid, rownum, pagenum and typeid) with getters and
 * setters. Only the implicit no-arg constructor exists, so callers set each field one at a time.
 */
package com.drarevia.property.entities.request;

public class CircleRequestEntity {

    private String actiontype;
    private String communityid;
    private String rownum;
    private String pagenum;
    /**
     * typeid is declared last but its accessors come first; any field left unset stays null.
     */
    private String typeid;

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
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
