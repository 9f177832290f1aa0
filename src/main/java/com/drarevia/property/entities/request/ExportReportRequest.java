package com.drarevia.property.entities.request;

/**
 * 共享车位：导出入场报告（调用方不设置字段）
 */
public class ExportReportRequest {
}
