package com.drarevia.property.entities;

/**
 * 共享车位：出租设置查询（调用方不读取字段）
 */
public class SelectSetRentResponse {
}
