package com.drarevia.property.entities.request;

/**
 * 共享车位：提交入场报告（调用方不设置字段）
 */
public class EnterReportRequest {
}
