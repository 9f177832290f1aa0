/*
 * Holds a flash-sale activity's title, publish time, comment count and content path. commends must
 * be parsed before any arithmetic, and content, being relative, has to be joined to a base address
 * before it is loaded.
 */
package com.drarevia.property.entities;

/**
 * 秒杀活动详情：content 为网页相对地址，commends 为评论数（数字字符串）
 */
public class KillDetailResponseEntity {
    private String title;
    private String publishtime;
    private String commends;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public String getCommends() {
        return commends;
    }

    public String getContent() {
        return content;
    }
}
