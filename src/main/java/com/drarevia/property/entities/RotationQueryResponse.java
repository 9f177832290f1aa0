package com.drarevia.property.entities;

/**
 * 共享车位：轮播链接查询（调用方不读取字段）
 */
public class RotationQueryResponse {
}
