/*
 * Payload for posting a circle comment, with getters for everything except the target id.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 圈子发表评论
 */
public class CircleSendRequestEntity {

    private String rid;
    private String userid;
    private String content;
    private List<String> photos;

    public void setRid(String rid) {
        this.rid = rid;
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

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this request.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
