package com.drarevia.property.activities.livestream.chat;

/**
 * 直播间系统提示：把一条提示加到消息列表
 */
public interface ISystemMessage {

    /**
     * May be called off the main thread.
     */
    void addSystemMessage(String msg);
}
