/*
 * Event with only a no-argument constructor and no fields or payload.
 */
package com.drarevia.property.events;

/**
 * 消息到达事件Event。
 *
 */
public class ReceivedMessageEvent {

    public ReceivedMessageEvent() {

    }

}
