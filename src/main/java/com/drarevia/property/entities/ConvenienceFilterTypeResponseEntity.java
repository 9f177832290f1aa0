/*
 * List of merchant categories, each an id and a display name, with getters only on both levels.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 便民商家分类列表
 */
public class ConvenienceFilterTypeResponseEntity {
    private List<TopType> list;

    public List<TopType> getList() {
        return list;
    }

    /**
     * 分类：rid 和名称
     */
    public static class TopType {
        /**
         * getList returns null when the list was never assigned.
         */
        private String rid;
        private String name;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }
    }
}
