/*
 * Holds one consultation post and its comments. The class has only getters, so nothing in it sets
 * the fields, and each getter returns null until they are filled from outside.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 管家咨询详情：帖子字段与评论列表 list
 */
public class AdvisoryDetailEntity {

    private String rid;
    private String userid;
    private String nickname;
    private String headphoto;
    /**
     * isofficial, ismanager, pointlevel and cmmtnum are kept as strings, so callers must compare
     * or parse them themselves.
     */
    private String isofficial;
    private String ismanager;
    private String pointlevel;
    private String communityname;
    private String title;
    private String content;
    private String publishdate;
    private String cmmtnum;
    /**
     * photos and list are returned as stored, not copied, and either may be null if never filled.
     */
    private List<String> photos;
    private List<CircleCommentEntity> list;

    public String getRid() {
        return rid;
    }

    public String getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public String getIsofficial() {
        return isofficial;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public String getPointlevel() {
        return pointlevel;
    }

    public String getCommunityname() {
        return communityname;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public String getCmmtnum() {
        return cmmtnum;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<CircleCommentEntity> getList() {
        return list;
    }
}
