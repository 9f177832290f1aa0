/*
 * Holds one shop message as six read-only strings; none has a setter.
 */
package com.drarevia.property.entities;

/**
 * 店铺消息详情：content 为网页相对地址，storeid 为 "-1" 时没有店铺
 */
public class ShopMessageDetailResponseEntity {
    private String title;
    private String commentnum;
    /**
     * storeid is text, so the sentinel check must use equals; a null storeid matches neither the
     * sentinel nor any real store.
     */
    private String storeid;
    private String storename;
    private String publishtime;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public String getStoreid() {
        return storeid;
    }

    public String getStorename() {
        return storename;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getContent() {
        return content;
    }
}
