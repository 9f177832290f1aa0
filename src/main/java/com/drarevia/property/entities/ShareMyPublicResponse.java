/*
 * Holds an allrownum String and a list of CurrPublicBean entries, exposed through getCurrPublic
 * and setCurrPublic rather than through names matching the field list. Each bean carries fourteen
 * String fields and no logic; every accessor returns or stores the given value unchanged. Only the
 * nested bean implements Serializable, so one bean can be serialized on its own, while the outer
 * holder does not implement that interface.
 */
package com.drarevia.property.entities;

import java.io.Serializable;
import java.util.List;

public class ShareMyPublicResponse {

    private String allrownum;
    private List<CurrPublicBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public void setAllrownum(String allrownum) {
        this.allrownum = allrownum;
    }

    /**
     * Returns the same list reference held in list, so edits the caller makes change this
     * response.
     */
    public List<CurrPublicBean> getCurrPublic() {
        return list;
    }

    public void setCurrPublic(List<CurrPublicBean> list) {
        this.list = list;
    }

    /**
     * All fields start null. usermoney, money, isremind and state are Strings, so any numeric or
     * yes/no use needs parsing by the caller.
     */
    public static class CurrPublicBean implements Serializable {

        private String rid;
        private String startdate;
        private String week;
        private String estatecode;
        private String berthnumber;
        private String starttime;
        private String endtime;
        private String usermoney;
        private String money;
        private String isremind;
        private String state;
        private String carnumber;
        private String phone;
        /**
         * Declared last while its accessors come first; default Java serialization matches fields
         * by name, not by declaration order, so reordering members here changes nothing.
         */
        private String rentuserid;

        public String getRentuserid() {
            return rentuserid;
        }

        public void setRentuserid(String rentuserid) {
            this.rentuserid = rentuserid;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public void setCarnumber(String carnumber) {
            this.carnumber = carnumber;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getEstatecode() {
            return estatecode;
        }

        public void setEstatecode(String estatecode) {
            this.estatecode = estatecode;
        }

        public String getBerthnumber() {
            return berthnumber;
        }

        public void setBerthnumber(String berthnumber) {
            this.berthnumber = berthnumber;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getUsermoney() {
            return usermoney;
        }

        public void setUsermoney(String usermoney) {
            this.usermoney = usermoney;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIsremind() {
            return isremind;
        }

        public void setIsremind(String isremind) {
            this.isremind = isremind;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
