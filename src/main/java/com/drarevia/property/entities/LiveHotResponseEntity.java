package com.drarevia.property.entities;

/**
 * 生活-热门（调用方不读取字段）
 */
public class LiveHotResponseEntity {
}
