package com.drarevia.property.entities;

/**
 * 共享车位：我的常停位置（调用方不读取字段）
 */
public class MyLongPostionResponse {
}
