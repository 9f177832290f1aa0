package com.drarevia.property.entities.request;

/**
 * 共享车位：导出核实信息（调用方不设置字段）
 */
public class ExportVerificationRequest {
}
