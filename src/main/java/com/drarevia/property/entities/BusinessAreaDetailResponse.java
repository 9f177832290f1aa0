/*
 * Holds one business area's details plus its activities. Every field is a String or a list with a
 * getter only, so turning the coordinates and pictures into usable values is left to callers.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 商圈详情：名称、地址、经纬度、营业时间、简介、图片（逗号分隔）、电话和活动列表
 */
public class BusinessAreaDetailResponse {
    private String name;
    private String address;
    /**
     * lon and lat are strings; any numeric use, such as placing a map marker, needs parsing first.
     */
    private String lon;
    private String lat;
    private String hours;
    private String content;
    /**
     * pics is one string, so callers must split it on commas to get the separate pictures.
     */
    private String pics;
    private String tel;
    private List<ActivitiesBean> activities;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLon() {
        return lon;
    }

    public String getLat() {
        return lat;
    }

    public String getHours() {
        return hours;
    }

    public String getContent() {
        return content;
    }

    public String getPics() {
        return pics;
    }

    public String getTel() {
        return tel;
    }

    public List<ActivitiesBean> getActivities() {
        return activities;
    }

    /**
     * 商圈活动：rid、标题、时间、图片
     */
    public static class ActivitiesBean {
        private String rid;
        private String title;
        private String time;
        private String pic;

        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getPic() {
            return pic;
        }
    }
}
