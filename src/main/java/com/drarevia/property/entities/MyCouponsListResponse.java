/*
 * Holds one page of the user's coupons together with allrownum. Each coupon carries a name, title,
 * picture, community name, code, validity window and status string. The class computes nothing
 * from the start and end times.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 我的优惠券（分页）
 */
public class MyCouponsListResponse {
    private String allrownum;
    private List<CouponsListBean> couponsList;

    public String getAllrownum() {
        return allrownum;
    }

    public List<CouponsListBean> getCouponsList() {
        return couponsList;
    }

    /**
     * 优惠券：status 为 "1" 已过期、"2" 已使用
     */
    public static class CouponsListBean {
        private String name;
        private String title;
        private String pic;
        private String communityname;
        private String code;
        private String starttime;
        private String endtime;
        /**
         * Only "1" and "2" have a documented meaning. Any other value, including null, matches
         * neither case.
         */
        private String status;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getCommunityname() {
            return communityname;
        }

        public String getCode() {
            return code;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getStatus() {
            return status;
        }
    }
}
