/*
 * Gathers every field of one second-hand goods listing into a mutable object that callers fill
 * through setters before it is sent. All values are strings, the two money fields included, and
 * none is parsed, checked or defaulted here, so any field left unset stays null.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * Publish or save (saveway) a second-hand goods item; goodsid set when editing.
 */
public class LieidlePublishHusedRequestEntity {

    private String goodsid;
    private String type;
    private String goodstitle;
    /**
     * goodscash and goodsprice are free text; nothing here checks that they are numbers or
     * compares one with the other.
     */
    private String goodscash;
    private String goodsprice;
    private String linktel;
    private String depict;
    private String communityid;
    private String classifyid;
    private List<String> imglist;
    private String saveway;

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public String getGoodscash() {
        return goodscash;
    }

    public void setGoodscash(String goodscash) {
        this.goodscash = goodscash;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    /**
     * depict has a setter but no getter in this class, so code that needs the description back
     * must keep its own copy.
     */
    public void setDepict(String depict) {
        this.depict = depict;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(String classifyid) {
        this.classifyid = classifyid;
    }

    public List<String> getImglist() {
        return imglist;
    }

    /**
     * Stores the caller's list itself, not a copy, so images added to or removed from that list
     * later also change this request; a null list is stored as null.
     */
    public void setImglist(List<String> imglist) {
        this.imglist = imglist;
    }

    public String getSaveway() {
        return saveway;
    }

    /**
     * saveway accepts any string; this class does not restrict it to a set of values.
     */
    public void setSaveway(String saveway) {
        this.saveway = saveway;
    }
}
