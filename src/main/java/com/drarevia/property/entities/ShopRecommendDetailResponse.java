/*
 * Holds a shop's recommendation detail as seven String fields with getters and setters; no value
 * is computed or checked here.
 */
package com.drarevia.property.entities;

public class ShopRecommendDetailResponse {

    /**
     * rid : 88
     * score : 80
     * isrecommend : 1
     * recommendnum : 123
     * content : 超值大童装抽走特惠大童装抽走特惠大童装抽走特惠大童装抽走特惠大童装抽走特惠
     * welfaremoney : 转介福利金
     */

    private String rid;
    private String shopname;
    /**
     * score and recommendnum are text, so they must be parsed before arithmetic. Compared as
     * Strings, "100" sorts before "80", while Integer.parseInt gives 100 and 80.
     */
    private String score;
    private String recommendnum;
    private String content;
    private String welfaremoney;
    /**
     * isrecommend is a String, so a flag test compares text. For example, "1".equals(isrecommend)
     * returns false rather than throwing when the field is null.
     */
    private String isrecommend;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWelfaremoney() {
        return welfaremoney;
    }

    public void setWelfaremoney(String welfaremoney) {
        this.welfaremoney = welfaremoney;
    }

    public String getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(String isrecommend) {
        this.isrecommend = isrecommend;
    }
}
