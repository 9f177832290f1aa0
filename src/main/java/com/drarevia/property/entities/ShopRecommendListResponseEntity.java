/*
 * Wraps a page of recommended shop tiles whose accessors only store and return strings.
 */
package com.drarevia.property.entities;

import java.util.List;

/**
 * Page of recommended shops.
 */
public class ShopRecommendListResponseEntity {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One shop tile; ratio is the image height/width ("0.00" when unknown).
     */
    public static class ListBean {

        private String rid;
        private String picture;
        /**
         * score and recommendnum are text as received; nothing here parses them.
         */
        private String score;
        private String recommendnum;
        /**
         * ratio has a getter only and, being text, must be parsed before use. For example "0.75"
         * with a 400-pixel width gives a 300-pixel height, while "0.00" gives zero height.
         */
        private String ratio;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getRecommendnum() {
            return recommendnum;
        }

        public void setRecommendnum(String recommendnum) {
            this.recommendnum = recommendnum;
        }

        public String getRatio() {
            return ratio;
        }

    }
}
