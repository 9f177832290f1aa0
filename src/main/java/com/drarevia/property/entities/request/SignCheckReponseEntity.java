package com.drarevia.property.entities.request;

/**
 * 活动报名的返回（调用方不读取字段）
 */
public class SignCheckReponseEntity {
}
