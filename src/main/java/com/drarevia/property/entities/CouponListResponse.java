/*
 * Coupon merchants, each with id, name, picture, label and tags strings and a nested list of
 * coupon products holding a name, picture and activity time.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 优惠券商家列表
 */
public class CouponListResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 商家及其优惠券商品；label 和 tags 为逗号分隔
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String pic;
        private String label;
        /**
         * The caller has to split both label and tags; "a,b".split(",") yields two entries, and a
         * null value must be checked first.
         */
        private String tags;
        /**
         * Products nest inside their merchant, so a flat coupon view has to walk both levels; the
         * list is null when absent.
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
         * 优惠券商品
         */
        public static class ProdlistBean {
            private String name;
            private String pic;
            private String activitytime;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getActivitytime() {
                return activitytime;
            }
        }
    }
}
