package com.drarevia.property.entities;

/**
 * 直播列表（调用方不读取字段）
 */
public class LiveStreamListResponseEntity {
}
