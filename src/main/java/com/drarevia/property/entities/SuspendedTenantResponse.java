/*
 * The outer class holds no fields; the nested record exposes nine read-only strings describing one
 * suspended rental.
 */
package com.drarevia.property.entities;

/**
 * 共享车位：暂停的租用（只有 CurrTenantBean 被调用方使用）
 */
public class SuspendedTenantResponse {
    /**
     * 一条租用记录
     */
    public static class CurrTenantBean {
        private String communityName;
        private String berthNumber;
        private String carNumber;
        /**
         * Start and end are each split into a date string and a time string, and combining them
         * into a single point in time is left to the reader of these fields.
         */
        private String startDate;
        private String startTime;
        private String endDate;
        private String endTime;
        /**
         * day and money are text, so any arithmetic needs parsing first.
         */
        private String day;
        private String money;

        public String getCommunityName() {
            return communityName;
        }

        public String getBerthNumber() {
            return berthNumber;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getDay() {
            return day;
        }

        public String getMoney() {
            return money;
        }
    }
}
