package com.drarevia.property.entities;

/**
 * 回复评论的返回（调用方不读取字段）
 */
public class ContentRplyResponseEntity {
}
