/*
 * Describes the user's shared parking spaces through RentBean: community name, code, berth number,
 * parkId, and the start and end times. The outer class holds no fields. The times are strings and
 * are never checked against each other.
 */
package com.drarevia.property.entities;

/**
 * 共享车位：我的车位（只有 RentBean 被调用方使用）
 */
public class MyShareParkingResponse {
    /**
     * 一个车位：parkId 为空表示没有出租
     */
    public static class RentBean {
        private String communityName;
        private String code;
        private String berthNumber;
        private String parkId;
        private String startTime;
        private String endTime;

        public String getCommunityName() {
            return communityName;
        }

        public String getCode() {
            return code;
        }

        public String getBerthNumber() {
            return berthNumber;
        }

        public String getParkId() {
            return parkId;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
