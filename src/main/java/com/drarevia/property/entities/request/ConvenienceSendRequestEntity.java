/*
 * Write-only comment payload with target id, text, author and an optional rating; setLevelscore is
 * the only way to include a score.
 */
package com.drarevia.property.entities.request;

/**
 * 发表评论：rid 为被评论的消息，levelscore 为星级（只有便民评价时发送）
 */
public class ConvenienceSendRequestEntity {
    private String rid;
    private String content;
    private String userid;
    private String levelscore;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }
}
