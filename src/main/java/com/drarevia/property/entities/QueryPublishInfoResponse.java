package com.drarevia.property.entities;

/**
 * 共享车位：发布信息查询（调用方不读取字段）
 */
public class QueryPublishInfoResponse {
}
