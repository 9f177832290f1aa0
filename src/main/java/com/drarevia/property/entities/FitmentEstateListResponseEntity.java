/*
 * Lists the properties a user may apply to decorate, each with an id, name, owner, building area
 * and management-fee unit price. Area and price are kept as strings, and nothing in this class
 * converts or validates them.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 可申请装修的房产列表
 */
public class FitmentEstateListResponseEntity {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 房产：rid、名称、业主、建筑面积、管理费单价
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String owner;
        private String area;
        private String price;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getOwner() {
            return owner;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }
    }
}
