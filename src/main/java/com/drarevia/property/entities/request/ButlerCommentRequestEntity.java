/*
 * Immutable payload for rating a butler, filled entirely through its constructor.
 */
package com.drarevia.property.entities.request;

/**
 * 评价管家：levelscore 为评分
 */
public class ButlerCommentRequestEntity {

    private String rid;
    private String userid;
    private String content;
    private String levelscore;

    /**
     * Arguments go in the order rid, userid, content, levelscore, and swapping two strings
     * compiles without complaint.
     */
    public ButlerCommentRequestEntity(String rid, String userid, String content, String levelscore) {
        this.rid = rid;
        this.userid = userid;
        this.content = content;
        this.levelscore = levelscore;
    }

    public String getLevelscore() {
        return levelscore;
    }
}
