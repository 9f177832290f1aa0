/*
 * Holds one merchant's goods list with its delivery fee settings, all as strings, and each item
 * also carries mutable local purchase state. The response fields are read-only; only num and
 * select on an item can change. That selection state lives in these item objects, so it is lost
 * when the list is replaced by items from a new response.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * 商家商品列表（外卖/团购），带配送费用信息
 */
public class TakeAwayCarResponse {
    private String allrownum;
    /**
     * Fees come as pairs of current and original strings, distribfee/odistribfee and
     * gdistribfee/ogdistribfee. None is parsed here, so comparisons need parsing first.
     */
    private String distribfee;
    private String odistribfee;
    private String startdistribfee;
    private String distribtime;
    private String distribexplain;
    private String gdistribfee;
    private String ogdistribfee;
    private String gdistribexplain;
    private String tags;
    private List<ListBean> list;

    public String getAllrownum() {
        return allrownum;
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

    public String getDistribtime() {
        return distribtime;
    }

    public String getDistribexplain() {
        return distribexplain;
    }

    public String getGdistribfee() {
        return gdistribfee;
    }

    public String getOgdistribfee() {
        return ogdistribfee;
    }

    public String getGdistribexplain() {
        return gdistribexplain;
    }

    public String getTags() {
        return tags;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 商品；num（购买数量）和 select（"Y"/"N"）是本地选购状态
     */
    public static class ListBean {
        private String rid;
        private String name;
        private String pic;
        private String norms;
        private String normsid;
        private String price;
        private String oprice;
        private String stock;
        private String activitytime;
        private String endtime;
        /**
         * num is an int that defaults to 0, so an item starts with nothing bought. setNum stores
         * any int, with no bound taken from stock, which is text.
         */
        private int num;
        /**
         * select is null until set, so a test such as "Y".equals(select) treats an untouched item
         * as unselected.
         */
        private String select;

        public String getRid() {
            return rid;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getNorms() {
            return norms;
        }

        public String getNormsid() {
            return normsid;
        }

        public String getPrice() {
            return price;
        }

        public String getOprice() {
            return oprice;
        }

        public String getStock() {
            return stock;
        }

        public String getActivitytime() {
            return activitytime;
        }

        public String getEndtime() {
            return endtime;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }
    }
}
