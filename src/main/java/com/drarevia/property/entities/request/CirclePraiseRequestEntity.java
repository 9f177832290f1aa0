/*
 * Payload for liking or unliking a circle post; the post id and action type can be read back, but
 * the user id cannot.
 */
package com.drarevia.property.entities.request;

/**
 * 圈子点赞/取消点赞
 */
public class CirclePraiseRequestEntity {

    private String rid;
    private String userid;
    private String type;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
