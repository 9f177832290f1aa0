/*
 * The outer class has no fields; the result shape lives in the nested types, where each date group
 * holds a list of available spots, all read-only.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 共享车位筛选结果
 */
public class ScreenShareResponse {

    /**
     * 按日期分组的车位
     */
    public static class ScreenParkingListBean {

        /**
         * startDate labels the group, while each spot carries its own end date and its own start
         * and end times.
         */
        private String startDate;
        private List<ReturnListBean> returnList;

        public String getStartDate() {
            return startDate;
        }

        public List<ReturnListBean> getReturnList() {
            return returnList;
        }

        /**
         * 可停车位
         */
        public static class ReturnListBean {

            private String publishId;
            private String berthNumber;
            private String startTime;
            private String endDate;
            private String endTime;
            /**
             * money is text, so any arithmetic needs parsing, and a null or malformed value fails
             * at that step.
             */
            private String money;

            public String getPublishId() {
                return publishId;
            }

            public String getBerthNumber() {
                return berthNumber;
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

            public String getMoney() {
                return money;
            }
        }
    }
}
