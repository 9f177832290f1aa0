/*
 * Request body for posting a comment on a second-hand goods item, filled by the caller through
 * setters: goods id, author user id, the replied-to user and the text.
 */
package com.drarevia.property.entities;

/**
 * Comment on a goods item; ruserid is the user replied to ("" for a new comment).
 */
public class LieidleCommentRequestEntity {

    private String goodsid;
    private String userid;
    /**
     * No constructor fills the fields, so all four start as null. A caller that skips a setter
     * sends that field unset rather than as an empty string.
     */
    private String ruserid;
    private String content;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRuserid() {
        return ruserid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
