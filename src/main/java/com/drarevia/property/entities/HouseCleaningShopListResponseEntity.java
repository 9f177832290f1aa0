/*
 * Wraps the service items under one home-service category, each with an id, code, name and picture
 * reference. The nested class is named itemList in lower case, and getItemlist returns the list
 * field, which stays null until filled.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 居家服务分类下的服务项目列表
 */
public class HouseCleaningShopListResponseEntity {
    private List<itemList> itemlist;

    public List<itemList> getItemlist() {
        return itemlist;
    }

    /**
     * 服务项目：rid、编码、名称、图片
     */
    public static class itemList {
        private String rid;
        private String code;
        private String name;
        private String picture;

        public String getRid() {
            return rid;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
