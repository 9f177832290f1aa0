/*
 * Event class without fields; its type is the only thing it conveys.
 */
package com.drarevia.property.events;

/**
 * 切换当前小区事件。
 */
public class ChangeCommunityEvent {

    public ChangeCommunityEvent() {

    }
}
