/*
 * Carries one owner-recommended news item as string fields whose accessors only store and return
 * values.
 */
package com.drarevia.property.entities;

/**
 * Owner recommendation news detail; ownerId "-1" means no owner.
 */
public class OwnerRecommdNewsDetailResponseEntity {

    private String rid;
    private String name;
    private String publishtime;
    private String comments;
    /**
     * newsurl, newscontent and ownerName are only read through getters. Nothing in this class
     * assigns them, so they are null unless populated reflectively.
     */
    private String newsurl;
    private String newscontent;
    /**
     * ownerId is compared as text, so the sentinel must be tested with equals, not ==. A null
     * ownerId matches neither the sentinel nor any real id.
     */
    private String ownerId;
    private String ownerName;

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

    public String getNewsurl() {
        return newsurl;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

}
