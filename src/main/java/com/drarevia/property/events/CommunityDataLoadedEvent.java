/*
 * A field-free marker event; receivers tell it apart only by its class.
 */
package com.drarevia.property.events;

/**
 * 小区列表数据已加载事件（无字段，按类型区分）。
 */
public class CommunityDataLoadedEvent {

    public CommunityDataLoadedEvent() {

    }
}
