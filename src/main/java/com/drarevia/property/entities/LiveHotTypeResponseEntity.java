package com.drarevia.property.entities;

/**
 * 生活-热门分类（调用方不读取字段）
 */
public class LiveHotTypeResponseEntity {
}
