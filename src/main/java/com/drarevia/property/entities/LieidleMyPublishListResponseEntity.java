/*
 * Holds a list response made of an allnum string and a list of ListBean rows, each with eight
 * string fields behind getters and setters. The class is Parcelable, but the Parcel constructor
 * and writeToParcel exchange only allnum. An instance rebuilt through CREATOR therefore has a null
 * list until setList is called.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LieidleMyPublishListResponseEntity implements Parcelable {

    private String allnum;
    private List<ListBean> list;

    /**
     * Reads the single string that writeToParcel writes; a field added to the parcel form needs
     * its read here at the same position as its write.
     */
    protected LieidleMyPublishListResponseEntity(Parcel in) {
        allnum = in.readString();
    }

    /**
     * Android finds this public static field by name when unparcelling; newArray returns a typed
     * array of the given size with null slots.
     */
    public static final Creator<LieidleMyPublishListResponseEntity> CREATOR = new Creator<LieidleMyPublishListResponseEntity>() {
        @Override
        public LieidleMyPublishListResponseEntity createFromParcel(Parcel in) {
            return new LieidleMyPublishListResponseEntity(in);
        }

        @Override
        public LieidleMyPublishListResponseEntity[] newArray(int size) {
            return new LieidleMyPublishListResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only allnum and must stay call-for-call in step with the Parcel constructor.
        dest.writeString(allnum);
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain holder with no Parcel support, so rows exist only in memory; every field, including
     * goodsstatus and offreason, is stored as the raw string it was given.
     */
    public static class ListBean {

        private String goodsimg;
        private String goodsstatus;
        private String goodsid;
        private String offreason;
        private String publishtime;
        private String communityname;
        private String goodstitle;
        private String goodscash;

        public String getGoodsimg() {
            return goodsimg;
        }

        public void setGoodsimg(String goodsimg) {
            this.goodsimg = goodsimg;
        }

        public String getGoodsstatus() {
            return goodsstatus;
        }

        public void setGoodsstatus(String goodsstatus) {
            this.goodsstatus = goodsstatus;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public String getOffreason() {
            return offreason;
        }

        public void setOffreason(String offreason) {
            this.offreason = offreason;
        }

        public String getPublishtime() {
            return publishtime;
        }

        public void setPublishtime(String publishtime) {
            this.publishtime = publishtime;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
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
    }
}
