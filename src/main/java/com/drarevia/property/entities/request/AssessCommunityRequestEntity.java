/*
 * Write-only payload for rating a community: community id, score, comment text and an evaluation
 * description, with any unset field left null.
 */
package com.drarevia.property.entities.request;

/**
 * 小区评价
 */
public class AssessCommunityRequestEntity {

    private String communityid;
    /**
     * The score is sent as text, so format it before setting.
     */
    private String score;
    private String content;
    private String evaluationdesc;

    public void setCommunityid(String communityid) {
        this.communityid = communityid;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaluationdesc(String evaluationdesc) {
        this.evaluationdesc = evaluationdesc;
    }
}
