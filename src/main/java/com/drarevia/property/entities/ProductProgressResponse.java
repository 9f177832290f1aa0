/*
 * Holds the project list for engineering progress. Each entry exposes its guid, image address and
 * name through getters only, and no class in the file has setters.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 工程进度：项目列表
 */
public class ProductProgressResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一个项目：guid 为项目编号，img 为图片地址
     */
    public static class ListBean {
        private String guid;
        private String img;
        private String name;

        public String getGuid() {
            return guid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
