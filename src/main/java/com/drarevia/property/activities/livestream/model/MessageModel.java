/*
 * Holds one chat-list entry: who sent it (or a system label), its text, and the colour used for
 * the sender label. The fields are public and mutable, so the colour can be changed after
 * construction.
 */
package com.drarevia.property.activities.livestream.model;

import android.graphics.Color;

/**
 * 直播间消息列表的一条：发送者（或“系统提示:”）、内容、发送者文字颜色
 */
public class MessageModel {
    /**
     * Parsed once at class load from an #AARRGGBB string; every new model starts with it.
     */
    private static final int DEFAULT_TYPE_COLOR = Color.parseColor("#FFF1A742");

    public String type;
    public String content;
    public int color;

    public MessageModel(String type, String content) {
        this.type = type;
        this.content = content;
        this.color = DEFAULT_TYPE_COLOR;
    }
}
