/*
 * Payload for replying under a notice: the notice id, the user replied to, and the reply text,
 * which is the only field that can be read back.
 */
package com.drarevia.property.entities.request;

/**
 * 公告回复评论：ruserid 为被回复人
 */
public class CommunityNoticeReplyCommentRequestEntity {

    private String rid;
    private String ruserid;
    private String content;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRuserid(String ruserid) {
        this.ruserid = ruserid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
