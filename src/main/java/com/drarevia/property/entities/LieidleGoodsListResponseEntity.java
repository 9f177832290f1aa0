/*
 * Holds a goods list response: two top-level strings, allnum and attentions, plus a list of
 * ListBean rows that each carry six strings behind getters and setters. The outer class is
 * Parcelable. The Parcel constructor and writeToParcel must stay in step. Only the two top-level
 * strings pass through them, so a copy rebuilt through CREATOR has a null list.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LieidleGoodsListResponseEntity implements Parcelable {

    private String allnum;
    private String attentions;
    private List<ListBean> list;

    /**
     * Reads allnum and then attentions, the order writeToParcel writes them; if either side
     * swapped its order, each value would land in the other field.
     */
    protected LieidleGoodsListResponseEntity(Parcel in) {
        allnum = in.readString();
        attentions = in.readString();
    }

    /**
     * Android finds this public static field by name when it rebuilds an instance from a Parcel;
     * newArray returns a typed array of the requested size with every slot null.
     */
    public static final Creator<LieidleGoodsListResponseEntity> CREATOR = new Creator<LieidleGoodsListResponseEntity>() {
        @Override
        public LieidleGoodsListResponseEntity createFromParcel(Parcel in) {
            return new LieidleGoodsListResponseEntity(in);
        }

        @Override
        public LieidleGoodsListResponseEntity[] newArray(int size) {
            return new LieidleGoodsListResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here fixes the read order in the Parcel constructor, so a new field
        // needs its write and its read at the same position.
        dest.writeString(allnum);
        dest.writeString(attentions);
    }

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    public String getAttentions() {
        return attentions;
    }

    public void setAttentions(String attentions) {
        this.attentions = attentions;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Plain row holder with no Parcel support of its own, so rows exist only in the in-memory list
     * set through setList.
     */
    public static class ListBean {

        private String goodsimg;
        private String goodsid;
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

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
