/*
 * Holds a staff id, an evaluation type, text content and a bounty, all Strings with getters and
 * setters.
 */
package com.drarevia.property.entities.request;

public class AssessStaffValuationRequestEntity {

    private String staffid;
    private String evaluationtype;
    private String content;
    /**
     * The bounty is text, so a numeric amount must be formatted into a String before it is set.
     */
    private String bounty;

    public String getStaffid() {
        return staffid;
    }

    public void setStaffid(String staffid) {
        this.staffid = staffid;
    }

    public String getEvaluationtype() {
        return evaluationtype;
    }

    public void setEvaluationtype(String evaluationtype) {
        this.evaluationtype = evaluationtype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBounty() {
        return bounty;
    }

    public void setBounty(String bounty) {
        this.bounty = bounty;
    }
}
