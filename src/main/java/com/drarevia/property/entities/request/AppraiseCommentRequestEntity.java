/*
 * Groups three identifiers (rid, consultid, userid), free-text content, and seven aspect fields:
 * overall evaluation, response efficiency, active processing, professional service, product
 * protection, repair and cleaning, and complaint channel. Every field is a String with a plain
 * getter and setter. Only the implicit no-arg constructor exists, so callers fill the object one
 * field at a time.
 */
package com.drarevia.property.entities.request;

public class AppraiseCommentRequestEntity {

    /**
     * rid, consultid and userid are separate identifiers, and nothing here checks that any of them
     * is set.
     */
    private String rid;
    private String consultid;
    private String userid;
    private String content;
    /**
     * The seven fields from here through complaintchannel are all Strings, so any score a caller
     * holds as a number must be converted before it is set.
     */
    private String evaluatewhole;
    private String responseefficiency;
    private String activeprocess;
    private String professionalismservice;
    private String productsprotection;
    private String repaircleaning;
    private String complaintchannel;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getConsultid() {
        return consultid;
    }

    public void setConsultid(String consultid) {
        this.consultid = consultid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEvaluatewhole() {
        return evaluatewhole;
    }

    public void setEvaluatewhole(String evaluatewhole) {
        this.evaluatewhole = evaluatewhole;
    }

    public String getResponseefficiency() {
        return responseefficiency;
    }

    public void setResponseefficiency(String responseefficiency) {
        this.responseefficiency = responseefficiency;
    }

    public String getActiveprocess() {
        return activeprocess;
    }

    public void setActiveprocess(String activeprocess) {
        this.activeprocess = activeprocess;
    }

    public String getProfessionalismservice() {
        return professionalismservice;
    }

    public void setProfessionalismservice(String professionalismservice) {
        this.professionalismservice = professionalismservice;
    }

    public String getProductsprotection() {
        return productsprotection;
    }

    public void setProductsprotection(String productsprotection) {
        this.productsprotection = productsprotection;
    }

    public String getRepaircleaning() {
        return repaircleaning;
    }

    public void setRepaircleaning(String repaircleaning) {
        this.repaircleaning = repaircleaning;
    }

    public String getComplaintchannel() {
        return complaintchannel;
    }

    public void setComplaintchannel(String complaintchannel) {
        this.complaintchannel = complaintchannel;
    }
}
