/*
 * Holds a merchant list from a takeaway or group-buy query, where each merchant carries its fees,
 * delivery time, labels and some products, and each product carries its name, picture and two
 * prices. The types only expose getters and no code here assigns a field, so values arrive from
 * outside by reflection, and any field absent from the source stays null.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 外卖/团购商家列表
 */
public class TakeawayResponse {
    /**
     * Null rather than empty when the source has no list, so callers must check before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 商家：配送费、起送价、配送时间（团购商家为团购配送费 gdistribfee 与原价 ogdistribfee），以及部分商品；label 和 tags 为逗号分隔
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String pic;
        /**
         * Fees and prices are kept as text, so parse them before doing arithmetic or comparing
         * amounts.
         */
        private String distribfee;
        private String odistribfee;
        private String startdistribfee;
        private String gdistribfee;
        private String ogdistribfee;
        private String distribtime;
        private String label;
        private String tags;
        /**
         * May be null when no products are sent.
         */
        private List<ProdlistBean> prodlist;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getDistribfee() {
            return distribfee;
        }

        public String getOdistribfee() {
            return odistribfee;
        }

        public String getStartdistribfee() {
            return startdistribfee;
        }

        public String getGdistribfee() {
            return gdistribfee;
        }

        public String getOgdistribfee() {
            return ogdistribfee;
        }

        public String getDistribtime() {
            return distribtime;
        }

        public String getLabel() {
            return label;
        }

        public String getTags() {
            return tags;
        }

        public List<ProdlistBean> getProdlist() {
            return prodlist;
        }

        /**
         * 商品
         */
        public static class ProdlistBean {
            private String name;
            private String pic;
            /**
             * price and oprice are separate strings, and nothing here relates one to the other.
             */
            private String price;
            private String oprice;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getPrice() {
                return price;
            }

            public String getOprice() {
                return oprice;
            }
        }
    }
}
