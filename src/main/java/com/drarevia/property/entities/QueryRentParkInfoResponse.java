package com.drarevia.property.entities;

/**
 * 共享车位：租车车位查询（调用方不读取字段）
 */
public class QueryRentParkInfoResponse {
}
