/*
 * Write-only payload naming the user to follow or unfollow and the action flag.
 */
package com.drarevia.property.entities.request;

/**
 * 关注/取消关注：type 为 "Y" 关注，"N" 取消
 */
public class CancelAttentionRequestEntity {

    private String userid;
    private String type;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
