/*
 * Ad list for the convenience page; each entry pairs an id with an image string, and getList
 * returns the list itself rather than a copy.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 便民页广告列表
 */
public class ConvenienceAdListResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 广告：rid 和图片
     */
    public static class ListBean {
        private String rid;
        private String img;

        public String getRid() {
            return rid;
        }

        public String getImg() {
            return img;
        }
    }
}
