/*
 * Carries the four string inputs of a paged comment-list query for one goods id, each behind a
 * plain getter and setter that does no parsing or checking.
 */
package com.drarevia.property.entities.request;

/**
 * com.drarevia.property.entities.request
 * 闲置物品评论列表请求参数
 */
public class LieidleGoodsCommentListRequestEntity {

    private String goodsid; //物品id
    /**
     * Page number and row count stay strings, so a value such as "0" or "abc" is stored unchanged
     * and only the reader decides whether it is valid.
     */
    private String pagenum; //第几页
    private String rownum; //每页行数
    private String actiontype; //动作

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getRownum() {
        return rownum;
    }

    public void setRownum(String rownum) {
        this.rownum = rownum;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }
}
