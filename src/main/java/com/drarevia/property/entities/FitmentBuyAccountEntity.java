/*
 * Renovation fees due for one estate: house id, estate name, contact person and phone, plus a list
 * of fee lines; all strings, getters only.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 装修待缴费用：房产、联系人和费用明细
 */
public class FitmentBuyAccountEntity {
    private String houseid;
    private String estatename;
    private String linkperson;
    private String phone;
    private List<ListBean> list;

    public String getHouseid() {
        return houseid;
    }

    public String getEstatename() {
        return estatename;
    }

    public String getLinkperson() {
        return linkperson;
    }

    public String getPhone() {
        return phone;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 费用项：单价 × 数量 = 金额（fee）
     */
    public static class ListBean {
        /**
         * Price, count and fee all arrive as strings and this class computes nothing, so a total
         * across lines means parsing each fee, for example "150" plus "80" giving 230.
         */
        private String rid;
        private String name;
        private String price;
        private String count;
        private String fee;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getCount() {
            return count;
        }

        public String getFee() {
            return fee;
        }
    }
}
