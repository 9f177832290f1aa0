/*
 * Same layout as the consultation post request except that a typeid stands where that one has
 * houseid; each field is write-only and null until set.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 发布圈子帖子：reminds 为 @ 的用户 id
 */
public class PostMessageRequestEntity {

    private String communityid;
    private String typeid;
    private String typecode;
    private String title;
    private String content;
    private List<String> photos;
    private List<String> reminds;

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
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
     * photos and reminds are stored by reference without copying, so later edits to those lists
     * show up in this request.
     */
    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public void setReminds(List<String> reminds) {
        this.reminds = reminds;
    }
}
