/*
 * Carries the post id whose comments are listed.
 */
package com.drarevia.property.entities.request;

/**
 * 评论列表（按帖子 rid）
 */
public class ISCommentListRequestEntity {

    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
