/*
 * Holds one house-purchasing project detail as string fields with store-and-return accessors and
 * no validation.
 */
package com.drarevia.property.entities;

/**
 * House purchasing project detail.
 */
public class RealestateProjectdetailResponseEntity {

    private String rid;
    private String name;
    private String publishtime;
    private String comments;
    /**
     * content is stored unchanged, separately from the brochure fields.
     */
    private String content;
    /**
     * phone is kept as given, with no format check.
     */
    private String phone;
    private String address;
    /**
     * lat and lon are text. A caller needing coordinates must parse both, and a null or malformed
     * value fails at that parse, not here.
     */
    private String lat;
    private String lon;
    /**
     * brochureurl and brochurecontent have getters only. Nothing in this class assigns them, so
     * they stay null unless filled reflectively.
     */
    private String brochureurl;
    private String brochurecontent;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getBrochureurl() {
        return brochureurl;
    }

    public String getBrochurecontent() {
        return brochurecontent;
    }

}
