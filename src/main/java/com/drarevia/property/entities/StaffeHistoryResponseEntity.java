/*
 * Holds a total count and a list of ListBean records, each describing one staff evaluation with
 * name, job, photo, evaluation type, content, time and bounty, all kept as Strings. Getters and
 * setters give plain access at both levels. The outer class implements Parcelable, and its CREATOR
 * builds each instance through the Parcel constructor and sizes arrays for newArray.
 */
package com.drarevia.property.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StaffeHistoryResponseEntity implements Parcelable {

    /**
     * Total count kept as a String, so any arithmetic or comparison needs parsing first, and the
     * caller must handle a null or non-numeric value.
     */
    private String allnum;
    /**
     * Stays null until setList is called, so code that iterates it should check for null first.
     */
    private List<ListBean> list;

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
     * One evaluation record; unlike the outer class it does not implement Parcelable.
     */
    public static class ListBean {

        /**
         * A per-record count, separate from the outer allnum; no code here links the two values.
         */
        private String allnum;
        private String staffname;
        private String evaluationtype;
        private String content;
        private String evaluationtime;
        private String staffphoto;
        /**
         * Bounty amount held as text, so parse it before summing or comparing amounts.
         */
        private String bounty;
        private String staffjob;

        public String getStaffjob() {
            return staffjob;
        }

        public void setStaffjob(String staffjob) {
            this.staffjob = staffjob;
        }

        public String getAllnum() {
            return allnum;
        }

        public void setAllnum(String allnum) {
            this.allnum = allnum;
        }

        public String getStaffname() {
            return staffname;
        }

        public void setStaffname(String staffname) {
            this.staffname = staffname;
        }

        public String getEvaluationtype() {
            return evaluationtype;
        }

        public void setEvaluationtype(String evaluationtype) {
            this.evaluationtype = evaluationtype;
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

        public String getStaffphoto() {
            return staffphoto;
        }

        public void setStaffphoto(String staffphoto) {
            this.staffphoto = staffphoto;
        }

        public String getBounty() {
            return bounty;
        }

        public void setBounty(String bounty) {
            this.bounty = bounty;
        }
    }


    protected StaffeHistoryResponseEntity(Parcel in) {
    }

    public static final Creator<StaffeHistoryResponseEntity> CREATOR = new Creator<StaffeHistoryResponseEntity>() {
        @Override
        public StaffeHistoryResponseEntity createFromParcel(Parcel in) {
            return new StaffeHistoryResponseEntity(in);
        }

        @Override
        public StaffeHistoryResponseEntity[] newArray(int size) {
            return new StaffeHistoryResponseEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
