package com.drarevia.property.entities;

/**
 * 共享车位：我租用的车位（调用方不读取字段）
 */
public class MyRentCarResponse {
}
