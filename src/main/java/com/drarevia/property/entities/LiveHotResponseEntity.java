/*
 * Holds one page of hot-selling community goods together with the allrownum string. Each item
 * carries an id, name, price and photo, all as strings. Because price is text, sorting or summing
 * items needs parsing first.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 生活-热销：本小区的社区商品列表
 */
public class LiveHotResponseEntity {

    private String allrownum;
    private List<LiveHotResponse> list;

    public String getAllrownum() {
        return allrownum;
    }

    public List<LiveHotResponse> getList() {
        return list;
    }

    /**
     * 一件商品：rid 用于打开商品详情
     */
    public static class LiveHotResponse {
        private String rid;
        private String name;
        private String price;
        private String photo;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
