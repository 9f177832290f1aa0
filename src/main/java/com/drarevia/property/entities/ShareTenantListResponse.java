/*
 * Holds a page of parking rental records plus the total row count, both as text. Everything has a
 * getter only, except a setter for each record's state.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 共享车位：租用记录列表（allrownum 为总行数）
 */
public class ShareTenantListResponse {
    /**
     * allrownum is text, so it must be parsed before any numeric comparison with the size of
     * tenantList.
     */
    private String allrownum;
    private List<TenantListBean> tenantList;

    public String getAllrownum() {
        return allrownum;
    }

    public List<TenantListBean> getTenantList() {
        return tenantList;
    }

    /**
     * 一条租用记录：isfinish "0" 未结束、"1" 已结束；state "0" 已取消、"1" 正常
     */
    public static class TenantListBean {
        private String rid;
        private String carnumber;
        private String startdate;
        private String week;
        private String areaname;
        private String berthnumber;
        private String starttime;
        private String endtime;
        /**
         * money and the date and time fields are raw text; nothing here parses them.
         */
        private String money;
        private String isfinish;
        /**
         * state is the only field with a setter, so a record can be switched in place, for example
         * to "0" for cancelled, without rebuilding it. isfinish stays as received.
         */
        private String state;

        public String getRid() {
            return rid;
        }

        public String getCarnumber() {
            return carnumber;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getWeek() {
            return week;
        }

        public String getAreaname() {
            return areaname;
        }

        public String getBerthnumber() {
            return berthnumber;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getMoney() {
            return money;
        }

        public String getIsfinish() {
            return isfinish;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
