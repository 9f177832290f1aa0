/*
 * Plain data holder for one circle post: author fields, community and type names, title, content,
 * date, counters, flag strings and photo URLs, all kept as strings. Most fields have setters, but
 * typename, iselite, isessence and ishide have only getters, and ismanager has only a setter.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 圈子帖子（列表项与详情共用）；标志位为 "Y"/"N"，isofficial 为 "1" 表示官方
 */
public class CircleInfoEntity {

    private String rid;
    private String userid;
    private String nickname;
    private String headphoto;
    /**
     * Test with "1".equals(isofficial) so a null value counts as not official.
     */
    private String isofficial;
    private String ismanager;
    private String pointlevel;
    private String communityname;
    private String typename;
    private String title;
    private String content;
    private String publishdate;
    /**
     * The praise and comment counts are strings, so a caller changing a count must parse it, for
     * example "12" to 12, add one, and store "13" through setPraisenum.
     */
    private String praisenum;
    private String cmmtnum;
    /**
     * Flag string; setIspraise together with setPraisenum lets a caller update the praise state
     * and the count on the same object.
     */
    private String ispraise;
    private String iselite;
    private String isessence;
    private String ishide;
    /**
     * Photo URL list, null when absent, so check it before iterating; setPhotos stores the
     * caller's list reference, so later changes to that list show here.
     */
    private List<String> photos;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getIsofficial() {
        return isofficial;
    }

    public void setIsofficial(String isofficial) {
        this.isofficial = isofficial;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    public String getPointlevel() {
        return pointlevel;
    }

    public void setPointlevel(String pointlevel) {
        this.pointlevel = pointlevel;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getTypename() {
        return typename;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishdate() {
        return publishdate;
    }

    public void setPublishdate(String publishdate) {
        this.publishdate = publishdate;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public String getCmmtnum() {
        return cmmtnum;
    }

    public void setCmmtnum(String cmmtnum) {
        this.cmmtnum = cmmtnum;
    }

    public String getIspraise() {
        return ispraise;
    }

    public void setIspraise(String ispraise) {
        this.ispraise = ispraise;
    }

    public String getIselite() {
        return iselite;
    }

    public String getIsessence() {
        return isessence;
    }

    public String getIshide() {
        return ishide;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this post.
     */
    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }
}
