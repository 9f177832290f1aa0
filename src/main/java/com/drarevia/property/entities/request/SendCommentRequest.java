/*
 * Four string fields with getters and setters; whether a request is a comment or a reply is not
 * decided here, only by which fields the caller fills.
 */
package com.drarevia.property.entities.request;

/**
 * Comment on (scoring set) or reply to (ruserid) a recommended shop.
 */
public class SendCommentRequest {

    private String rid;
    private String ruserid;
    private String scontent;
    private String scoring;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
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

    /**
     * scoring is a string, so no score range is enforced, and this class allows it to stay null.
     */
    public void setScoring(String scoring) {
        this.scoring = scoring;
    }
}
