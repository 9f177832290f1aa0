package com.drarevia.property.entities.request;

/**
 * 共享车位：修改共享车位（调用方不设置字段）
 */
public class UpdateSharePublicRequest {
}
