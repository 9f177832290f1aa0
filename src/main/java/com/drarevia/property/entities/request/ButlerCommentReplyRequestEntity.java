/*
 * Holds rid, suserid, scontent and ruserid Strings, filled through the four-argument constructor
 * or the setters.
 */
package com.drarevia.property.entities.request;

public class ButlerCommentReplyRequestEntity {
    /**
     * Package-access fields allow direct reads and writes from classes in the same package,
     * bypassing the accessors.
     */
    String rid;
    String suserid;
    String scontent;
    String ruserid;


    public ButlerCommentReplyRequestEntity() {
    }

    /**
     * The argument order is rid, suserid, scontent, ruserid. Swapping suserid and ruserid still
     * compiles because all four are Strings, but it would reverse the two user ids.
     */
    public ButlerCommentReplyRequestEntity(String rid, String suserid, String scontent, String ruserid) {
        this.rid = rid;
        this.suserid = suserid;
        this.scontent = scontent;
        this.ruserid = ruserid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getSuserid() {
        return suserid;
    }

    public void setSuserid(String suserid) {
        this.suserid = suserid;
    }

    public String getScontent() {
        return scontent;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }
}
