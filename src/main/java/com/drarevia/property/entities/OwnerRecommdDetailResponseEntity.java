/*
 * Holds one owner-recommended project detail as plain strings. Getters and setters only store and
 * return values, with no logic, validation or shared state. Any field never assigned reads as
 * null.
 */
package com.drarevia.property.entities;

/**
 * Owner recommendation project detail.
 */
public class OwnerRecommdDetailResponseEntity {

    private String rid;
    private String name;
    private String publishtime;
    private String comments;
    private String phone;
    private String address;
    /**
     * Latitude is kept as text and paired with lon. Any numeric use must parse it, and a null or
     * non-numeric value fails at that parse rather than here.
     */
    private String lat;
    private String lon;
    /**
     * aboutUrl, aboutContent and userInformation have getters but no setters. This class never
     * writes them, so they stay null unless filled reflectively.
     */
    private String aboutUrl;
    private String aboutContent;
    private String userInformation;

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

    public String getAboutUrl() {
        return aboutUrl;
    }

    public String getAboutContent() {
        return aboutContent;
    }

    public String getUserInformation() {
        return userInformation;
    }

}
