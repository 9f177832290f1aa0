/*
 * Read-only detail of one convenience merchant: scalar strings for contact, location, description,
 * counts and an activity, plus a photo list and three product lists, each with its own nested
 * type. TakeawayBean and GroupbuyBean share name, picture, price and original price, and
 * GroupbuyBean adds an end time. CouponBean carries an activity time in place of prices. Every
 * field has a getter only, so nothing here fills or changes the data.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 便民商家详情：基本信息、图片，以及外卖、团购、优惠券商品
 */
public class ConvenienceMessageDetailResponseEntity {
    private String rid;
    private String title;
    private String time;
    private String tel;
    private String address;
    /**
     * Location is held as one string; this class does not split or parse it into coordinates.
     */
    private String locationxy;
    private String descpt;
    private String detailurl;
    private String goodnum;
    private String commentnum;
    private String activityid;
    private String activityname;
    private List<String> photos;
    /**
     * Each of the three product lists may be null when absent, so callers must check each one
     * separately before showing its section.
     */
    private List<TakeawayBean> takeaway;
    private List<GroupbuyBean> groupbuy;
    private List<CouponBean> coupon;

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getTel() {
        return tel;
    }

    public String getAddress() {
        return address;
    }

    public String getLocationxy() {
        return locationxy;
    }

    public String getDescpt() {
        return descpt;
    }

    public String getDetailurl() {
        return detailurl;
    }

    public String getGoodnum() {
        return goodnum;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getActivityid() {
        return activityid;
    }

    public String getActivityname() {
        return activityname;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public List<TakeawayBean> getTakeaway() {
        return takeaway;
    }

    public List<GroupbuyBean> getGroupbuy() {
        return groupbuy;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    /**
     * 外卖商品
     */
    public static class TakeawayBean {
        private String name;
        private String pic;
        /**
         * Price and original price are strings, so comparing "20" against "30" to show a discount
         * needs both parsed first.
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

    /**
     * 团购商品
     */
    public static class GroupbuyBean {
        private String name;
        private String pic;
        private String price;
        private String oprice;
        private String endtime;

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

        public String getEndtime() {
            return endtime;
        }
    }

    /**
     * 优惠券
     */
    public static class CouponBean {
        private String name;
        private String pic;
        /**
         * Coupons have no price fields; activitytime is their only time value.
         */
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
