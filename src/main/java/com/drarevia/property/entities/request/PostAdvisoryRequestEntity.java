/*
 * Gathers one consultation post from five strings and two string lists, all write-only through
 * setters and null until set.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 发布咨询：reminds 为 @ 的用户 id
 */
public class PostAdvisoryRequestEntity {

    private String communityid;
    private String houseid;
    private String typecode;
    private String title;
    private String content;
    private List<String> photos;
    private List<String> reminds;

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Both list setters keep the caller's list itself, not a copy, so changing that list after the
     * call changes this request; a null list stays null.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setReminds(List<String> reminds) {
        this.reminds = reminds;
    }
}
