/*
 * List of estates, each an id and a name; getters only, so values stay null unless assigned from
 * outside.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 一户一档：楼盘（房产）列表
 */
public class EstateListEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 楼盘
     */
    public static class ListBean {

        private String estateId;
        private String estateName;

        public String getEstateId() {
            return estateId;
        }

        public String getEstateName() {
            return estateName;
        }
    }
}
