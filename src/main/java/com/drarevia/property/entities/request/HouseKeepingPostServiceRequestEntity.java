/*
 * Write-only rating of a finished service, holding the order id, score text and comment.
 */
package com.drarevia.property.entities.request;

/**
 * 居家服务评价请求
 */
public class HouseKeepingPostServiceRequestEntity {
    private String rid;
    private String levelscore;
    private String content;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setLevelscore(String levelscore) {
        this.levelscore = levelscore;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
