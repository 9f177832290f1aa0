/*
 * Read-only reply to posting a comment; both values are strings, so levelscore must be parsed
 * before any arithmetic.
 */
package com.drarevia.property.entities;

/**
 * 发表评论返回：新评论 rid 与最新评分 levelscore
 */
public class CommentResponseEntity {

    private String rid;
    private String levelscore;

    public String getRid() {
        return rid;
    }

    public String getLevelscore() {
        return levelscore;
    }
}
