package com.drarevia.property.entities;

/**
 * 共享车位：共享车牌查询（调用方不读取字段）
 */
public class QueryShareCarNumResponse {
}
