/*
 * Holds one page of decoration and inspection records together with the allrownum string. Each
 * record carries its type and status codes, a name, a time, text content and a list of photo
 * references.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 装修记录（分页）
 */
public class FitmentLogEntity {
    private String allrownum;
    private List<ListBean> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 装修记录：type 为 "0" 装修、"1" 巡检；巡检 status 为 "0"/"1"
     */
    public static class ListBean {
        private String type;
        private String status;
        private String name;
        private String time;
        private String content;
        /**
         * Null when the record was filled without photos, so callers check before iterating.
         */
        private List<String> photos;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPhotos() {
            return photos;
        }
    }
}
