/*
 * Holds a count string and a list of ListBean records, each with a community name, photo, content,
 * evaluation text and time, and a score, all as strings. The outer class implements Parcelable and
 * exposes a CREATOR that builds instances from a Parcel. ListBean is a plain holder with getters
 * and setters only.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CommunityHistoryEntity implements Parcelable {

    /**
     * allnum is a string count. ListBean has its own allnum field as well, so each entry carries a
     * count of its own besides this one.
     */
    private String allnum;

    private List<ListBean> list;

    public String getAllnum() {
        return allnum;
    }

    public void setAllnum(String allnum) {
        this.allnum = allnum;
    }

    /**
     * This is the only constructor. With no no-argument constructor, code outside this package and
     * its subclasses gets instances through CREATOR.createFromParcel.
     */
    protected CommunityHistoryEntity(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunityHistoryEntity> CREATOR = new Creator<CommunityHistoryEntity>() {
        @Override
        public CommunityHistoryEntity createFromParcel(Parcel in) {
            return new CommunityHistoryEntity(in);
        }

        @Override
        public CommunityHistoryEntity[] newArray(int size) {
            return new CommunityHistoryEntity[size];
        }
    };

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Plain holder of seven string fields. It does not implement Parcelable and has only the
     * default constructor.
     */
    public static class ListBean {

        private String allnum;
        private String communityname;

        public String getEvaluationdesc() {
            return evaluationdesc;
        }

        public void setEvaluationdesc(String evaluationdesc) {
            this.evaluationdesc = evaluationdesc;
        }

        public String getCommunityphoto() {
            return communityphoto;
        }

        public void setCommunityphoto(String communityphoto) {
            this.communityphoto = communityphoto;
        }

        private String evaluationdesc;
        private String communityphoto;
        private String content;
        private String evaluationtime;
        /**
         * communityscore is text. Callers that need a number must parse it, and nothing here
         * rejects null or non-numeric values.
         */
        private String communityscore;

        public String getAllnum() {
            return allnum;
        }

        public void setAllnum(String allnum) {
            this.allnum = allnum;
        }

        public String getCommunityname() {
            return communityname;
        }

        public void setCommunityname(String communityname) {
            this.communityname = communityname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEvaluationtime() {
            return evaluationtime;
        }

        public void setEvaluationtime(String evaluationtime) {
            this.evaluationtime = evaluationtime;
        }

        public String getCommunityscore() {
            return communityscore;
        }

        public void setCommunityscore(String communityscore) {
            this.communityscore = communityscore;
        }
    }
}
