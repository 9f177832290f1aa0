/*
 * Immutable payload for commenting on a notice; the constructor order is rid, userid, content, all
 * strings.
 */
package com.drarevia.property.entities.request;

/**
 * 公告发表评论
 */
public class CommunityNoticeSendCommentRequestEnity {

    private String rid;
    private String userid;
    private String content;

    public CommunityNoticeSendCommentRequestEnity(String rid, String userid, String content) {
        this.rid = rid;
        this.userid = userid;
        this.content = content;
    }
}
