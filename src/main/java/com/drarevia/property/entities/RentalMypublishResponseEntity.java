/*
 * Holds a total count and a list of published-item summaries as plain strings, with getters and
 * setters and no Parcel support. Neither class checks or converts any value, so counts, prices and
 * times stay as text and may be null.
 */
package com.drarevia.property.entities;

import java.util.List;

public class RentalMypublishResponseEntity {

    /**
     * Set independently of list, so nothing here keeps it equal to list.size().
     */
    private String allnum;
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
     * Unlike the similarly named nested class in the attention response, this one is not
     * Parcelable, so it cannot be written into a Parcel as it stands.
     */
    public static class ListBean {

        private String rentalway;
        private String publishprice;
        private String publishtype;
        private String publishtitle;
        private String publishstatus; //发布状态
        private String publishid;
        private String contactNum; //联系人数
        private String lastContactTime; //最近联系时间

        public String getRentalway() {
            return rentalway;
        }

        public void setRentalway(String rentalway) {
            this.rentalway = rentalway;
        }

        public String getPublishprice() {
            return publishprice;
        }

        public void setPublishprice(String publishprice) {
            this.publishprice = publishprice;
        }

        public String getPublishtype() {
            return publishtype;
        }

        public void setPublishtype(String publishtype) {
            this.publishtype = publishtype;
        }

        public String getPublishtitle() {
            return publishtitle;
        }

        public void setPublishtitle(String publishtitle) {
            this.publishtitle = publishtitle;
        }

        public String getPublishstatus() {
            return publishstatus;
        }

        public void setPublishstatus(String publishstatus) {
            this.publishstatus = publishstatus;
        }

        public String getPublishid() {
            return publishid;
        }

        public void setPublishid(String publishid) {
            this.publishid = publishid;
        }

        /**
         * Returns the contact count as raw text; a caller that needs a number has to parse it and
         * handle null or non-numeric text.
         */
        public String getContactNum() {
            return contactNum;
        }

        public void setContactNum(String contactNum) {
            this.contactNum = contactNum;
        }

        /**
         * Returns the time exactly as stored; no format is applied or checked here.
         */
        public String getLastContactTime() {
            return lastContactTime;
        }

        public void setLastContactTime(String lastContactTime) {
            this.lastContactTime = lastContactTime;
        }

    }
}
