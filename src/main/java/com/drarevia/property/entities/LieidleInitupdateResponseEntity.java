/*
 * Holds one goods item as strings, together with a list of AttachlistBean entries that each wrap
 * one goodsimg string. Parcelable support covers the ten scalar strings: writeToParcel writes them
 * in a fixed order, and the protected Parcel constructor, reached through CREATOR, reads them back
 * in the same order. attachlist takes no part in that exchange, so it is only filled through
 * setAttachlist and is null on a copy rebuilt from a Parcel.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LieidleInitupdateResponseEntity implements Parcelable {

    private String goodsdepict;
    private String communityname;
    private String classifyid;
    private String goodstitle;
    private String goodsid;
    private String classifyname;
    private String goodsprice;
    private String communityid;
    private String goodscash;
    private String linktel;
    private List<AttachlistBean> attachlist;

    /**
     * The ten reads mirror the ten writes one for one, goodsdepict first and linktel last. A
     * Parcel stores no field names, so a change on one side shifts every later value. For example,
     * if the classifyid read were dropped, goodstitle would receive the classifyid value and each
     * field after it would be off by one.
     */
    protected LieidleInitupdateResponseEntity(Parcel in) {
        goodsdepict = in.readString();
        communityname = in.readString();
        classifyid = in.readString();
        goodstitle = in.readString();
        goodsid = in.readString();
        classifyname = in.readString();
        goodsprice = in.readString();
        communityid = in.readString();
        goodscash = in.readString();
        linktel = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild instances; newArray returns a typed array
     * whose slots are all null.
     */
    public static final Creator<LieidleInitupdateResponseEntity> CREATOR = new Creator<LieidleInitupdateResponseEntity>() {
        @Override
        public LieidleInitupdateResponseEntity createFromParcel(Parcel in) {
            return new LieidleInitupdateResponseEntity(in);
        }

        @Override
        public LieidleInitupdateResponseEntity[] newArray(int size) {
            return new LieidleInitupdateResponseEntity[size];
        }
    };

    /**
     * Keep in step with the Parcel constructor: a new field is added as a write here and a read
     * there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsdepict);
        dest.writeString(communityname);
        dest.writeString(classifyid);
        dest.writeString(goodstitle);
        dest.writeString(goodsid);
        dest.writeString(classifyname);
        dest.writeString(goodsprice);
        dest.writeString(communityid);
        dest.writeString(goodscash);
        dest.writeString(linktel);
    }

    public String getGoodsdepict() {
        return goodsdepict;
    }

    public void setGoodsdepict(String goodsdepict) {
        this.goodsdepict = goodsdepict;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getClassifyid() {
        return classifyid;
    }

    public void setClassifyid(String classifyid) {
        this.classifyid = classifyid;
    }

    public String getGoodstitle() {
        return goodstitle;
    }

    public void setGoodstitle(String goodstitle) {
        this.goodstitle = goodstitle;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getClassifyname() {
        return classifyname;
    }

    public void setClassifyname(String classifyname) {
        this.classifyname = classifyname;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public void setGoodsprice(String goodsprice) {
        this.goodsprice = goodsprice;
    }

    public String getCommunityid() {
        return communityid;
    }

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public String getGoodscash() {
        return goodscash;
    }

    public void setGoodscash(String goodscash) {
        this.goodscash = goodscash;
    }

    public String getLinktel() {
        return linktel;
    }

    public void setLinktel(String linktel) {
        this.linktel = linktel;
    }

    public List<AttachlistBean> getAttachlist() {
        return attachlist;
    }

    public void setAttachlist(List<AttachlistBean> attachlist) {
        this.attachlist = attachlist;
    }

    /**
     * Each entry wraps a single goodsimg string and has no Parcel support, so entries live only in
     * the list set through setAttachlist.
     */
    public static class AttachlistBean {

        private String goodsimg;

        public String getGoodsimg() {
            return goodsimg;
        }

        public void setGoodsimg(String goodsimg) {
            this.goodsimg = goodsimg;
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
