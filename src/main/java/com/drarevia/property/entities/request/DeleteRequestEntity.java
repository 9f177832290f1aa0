/*
 * Carries up to three identifiers, visitorid, rid and bookid, and a caller may fill any subset of
 * them through the setters.
 */
package com.drarevia.property.entities.request;

public class DeleteRequestEntity {

    /**
     * visitorid : 12312
     * rid : d1e28645-b1d5-4b27-8235-13ce4ad444ac
     */

    private String visitorid;
    private String rid;

    public String getVisitorid() {
        return visitorid;
    }

    public void setVisitorid(String visitorid) {
        this.visitorid = visitorid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
    /**
     * Although declared after the rid accessors, bookid behaves like the other two fields, because
     * Java allows field declarations anywhere in the class body.
     */
    private String bookid;

    public String getBookid() {
        return bookid;
    }

    public void setBookid(String bookid) {
        this.bookid = bookid;
    }
}
