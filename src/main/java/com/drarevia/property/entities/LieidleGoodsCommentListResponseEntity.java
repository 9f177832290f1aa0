/*
 * Holds a page of comments: a total count string and a list of ListBean entries, each with
 * nicknames, user ids, a time, a photo, an id and content text. The outer class implements
 * Parcelable, but its parcel form holds only allnum, so an instance rebuilt from a Parcel has a
 * null list until setList is called. ListBean is a plain object with getters and setters and no
 * parceling of its own.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LieidleGoodsCommentListResponseEntity implements Parcelable{

    /**
     * Kept as text; it is not parsed here.
     */
    private String allnum;
    private List<ListBean> list;

    /**
     * Reads only allnum, matching writeToParcel; list stays null on an object built here.
     */
    protected LieidleGoodsCommentListResponseEntity(Parcel in) {
        allnum = in.readString();
    }

    public static final Creator<LieidleGoodsCommentListResponseEntity> CREATOR = new Creator<LieidleGoodsCommentListResponseEntity>() {
        @Override
        public LieidleGoodsCommentListResponseEntity createFromParcel(Parcel in) {
            return new LieidleGoodsCommentListResponseEntity(in);
        }

        @Override
        public LieidleGoodsCommentListResponseEntity[] newArray(int size) {
            return new LieidleGoodsCommentListResponseEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single string is the whole parcel form; any field added to it must be read at the
        // same position in the Parcel constructor.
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain holder: every field starts null, and none is checked or converted.
     */
    public static class ListBean {

        private String communityname;
        private String rnickname;
        private String stime;
        private String snickname;
        private String sheadphoto;
        private String rid;  //评论id
        private String sconent;  //	评论内容
        private String suserid;   //回复人id
        /**
         * Declared last while its accessors come first; field order has no effect here because
         * this class is not parceled.
         */
        private String ruserid;


        public String getRuserid() {
            return ruserid;
        }

        public void setRuserid(String ruserid) {
            this.ruserid = ruserid;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getRnickname() {
            return rnickname;
        }

        public void setRnickname(String rnickname) {
            this.rnickname = rnickname;
        }

        public String getStime() {
            return stime;
        }

        public void setStime(String stime) {
            this.stime = stime;
        }

        public String getSnickname() {
            return snickname;
        }

        public void setSnickname(String snickname) {
            this.snickname = snickname;
        }

        public String getSheadphoto() {
            return sheadphoto;
        }

        public void setSheadphoto(String sheadphoto) {
            this.sheadphoto = sheadphoto;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getSconent() {
            return sconent;
        }

        public void setSconent(String sconent) {
            this.sconent = sconent;
        }

        public String getSuserid() {
            return suserid;
        }

        public void setSuserid(String suserid) {
            this.suserid = suserid;
        }
    }
}
