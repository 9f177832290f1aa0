/*
 * Request for unbinding from a community: user, house, type and free-text content, all strings set
 * independently, so any field left unset stays null.
 */
package com.drarevia.property.entities.request;

/**
 * 解绑小区
 */
public class UndoRequestEntity {

    private String userid;
    private String houseid;
    private String type;
    private String content;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
