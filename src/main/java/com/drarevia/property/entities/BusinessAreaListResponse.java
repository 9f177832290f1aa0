/*
 * Wraps the area list; only the nested BusinessArea is Serializable, not this wrapper.
 */
package com.drarevia.property.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 商圈列表
 */
public class BusinessAreaListResponse {
    private List<BusinessArea> list;

    public List<BusinessArea> getList() {
        return list;
    }

    /**
     * 商圈：rid 和名称；放进 Bundle 传递，所以可序列化
     */
    public static class BusinessArea implements Serializable {
        /**
         * A fixed version id lets a serialized BusinessArea read back after the class is rebuilt,
         * as long as its fields stay unchanged.
         */
        private static final long serialVersionUID = 1L;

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
