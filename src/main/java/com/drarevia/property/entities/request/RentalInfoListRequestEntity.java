/*
 * Holds seven strings for a paged rental listing query: action number, page size and page number,
 * a community id, and the patterncode, rentalway and rentaltype values. Each has a plain getter
 * and setter with no checks or defaults.
 */
package com.drarevia.property.entities.request;

public class RentalInfoListRequestEntity {

    private String actiontype;
    private String rownum;
    private String pagenum;
    private String communityid;
    /**
     * patterncode, rentalway and rentaltype are held as opaque strings; a null in any of them is
     * stored as is, and its meaning is decided by the code that reads the request.
     */
    private String patterncode;
    private String rentalway;
    private String rentaltype;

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

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getPatterncode() {
        return patterncode;
    }

    public void setPatterncode(String patterncode) {
        this.patterncode = patterncode;
    }

    public String getRentalway() {
        return rentalway;
    }

    public void setRentalway(String rentalway) {
        this.rentalway = rentalway;
    }

    public String getRentaltype() {
        return rentaltype;
    }

    public void setRentaltype(String rentaltype) {
        this.rentaltype = rentaltype;
    }
}
