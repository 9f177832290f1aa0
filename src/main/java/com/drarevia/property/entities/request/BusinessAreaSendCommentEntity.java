/*
 * Holds an rid, text content in scontent, a scoring value and a ruserid, all Strings with getters
 * and setters.
 */
package com.drarevia.property.entities.request;

public class BusinessAreaSendCommentEntity {

    private String rid;
    private String scontent;
    /**
     * Scoring is a String, so a numeric score must be turned into text before it is set; no range
     * is enforced here.
     */
    private String scoring;
    private String ruserid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getScontent() {
        return scontent;
    }

    public void setScontent(String scontent) {
        this.scontent = scontent;
    }

    public String getScoring() {
        return scoring;
    }

    public void setScoring(String scoring) {
        this.scoring = scoring;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }
}
