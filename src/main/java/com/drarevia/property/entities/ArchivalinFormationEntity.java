/*
 * Holds the record list; each ListBean is one record with a title, a time and its attachment
 * images.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 一户一档：档案列表
 */
public class ArchivalinFormationEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条档案：标题、时间、附件图片地址 filename
     */
    public static class ListBean {

        private String title;
        private String time;
        /**
         * A single record can carry several attachment addresses.
         */
        private List<String> filename;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public List<String> getFilename() {
            return filename;
        }
    }
}
