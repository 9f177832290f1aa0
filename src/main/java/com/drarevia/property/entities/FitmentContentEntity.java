/*
 * The option list and its items both implement Serializable, which Java serialization requires of
 * every object in the graph; each item adds a selected flag beside its code and value.
 */
package com.drarevia.property.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 装修内容选项；在 Intent/Bundle 中传递，所以可序列化
 */
public class FitmentContentEntity implements Serializable {
    /**
     * An explicit version id keeps the serialized form readable across compatible field changes;
     * changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private List<ListBean> list;

    public FitmentContentEntity() {
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * 装修内容：code、名称（value）；selected 为本地选中状态
     */
    public static class ListBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String code;
        private String value;
        /**
         * Defaults to false and is serialized with the item, so the selection survives being
         * passed along.
         */
        private boolean selected;

        public ListBean() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
