/*
 * Names the message category whose unread count is to be cleared.
 */
package com.drarevia.property.entities.request;

/**
 * 进入分类时清除未读消息
 */
public class ClearUnreadMessageRequestEntity {

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
