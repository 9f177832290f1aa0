/*
 * Write-only payload for sharing inside the app: the shared item's id, a type string and
 * accompanying text.
 */
package com.drarevia.property.entities.request;

/**
 * 内部分享
 */
public class CircleShareRequestEntity {

    private String shareid;
    private String type;
    private String content;

    public void setShareid(String shareid) {
        this.shareid = shareid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
