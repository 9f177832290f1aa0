/*
 * Carries four strings for posting a comment: the rid of the item, the suserid and ruserid values
 * and the scontent text. Accessors store and return values unchanged, so empty content or a null
 * ruserid is not rejected here.
 */
package com.drarevia.property.entities.request;

public class RealestateSendNewsFeedBackRequestEntity {
    private String rid;
    private String suserid;
    private String scontent;
    private String ruserid;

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
