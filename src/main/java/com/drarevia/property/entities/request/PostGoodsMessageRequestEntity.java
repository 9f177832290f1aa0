/*
 * Builds a goods review request on two levels: the outer object holds the order, the user and a
 * list of per-item reviews, each review being a nested static class filled through setters.
 */
package com.drarevia.property.entities.request;

import java.util.List;

/**
 * 商品评价：rid 为订单，list 为每件商品的评价
 */
public class PostGoodsMessageRequestEntity {
    private String rid;
    private String userid;
    private List<GoodsEvaluationMsg> list;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * Stores the caller's list of reviews by reference, so items added to it afterwards become
     * part of this request.
     */
    public void setList(List<GoodsEvaluationMsg> list) {
        this.list = list;
    }

    /**
     * 一件商品的评价：levelscore 为星级，photos 为已上传的图片地址
     */
    public static class GoodsEvaluationMsg {
        private String prodid;
        private String content;
        /**
         * levelscore is a string, so no range of star values is enforced here.
         */
        private String levelscore;
        private List<String> photos;

        public void setProdid(String prodid) {
            this.prodid = prodid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setLevelscore(String levelscore) {
            this.levelscore = levelscore;
        }

        public void setPhotos(List<String> photos) {
            this.photos = photos;
        }
    }
}
